/*
 * Declares the Retrofit endpoints for searching, suggesting, showing and importing shared
 * resources, each returning an RxJava Observable that wraps the Retrofit Response, so callers
 * check HTTP status themselves. Request bodies are data classes annotated for Gson. SearchRequest
 * also implements Parcelable by hand, so its writeToParcel and createFromParcel must move the same
 * fields in the same order. ShareType is a sealed hierarchy whose type string is what goes into
 * the owner_type JSON field through its own TypeAdapter. The response classes carry a page of
 * results with paging counts, and the user's institution, schools and groups.
 */
package com.welretra.telrozo.data.network

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.welretra.android.shared.util.network.JsonEnvelope
import com.welretra.telrozo.data.models.Resource
import com.welretra.telrozo.data.models.SharedLessonPlan
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ResourceApi {

    @GET("resources/current_user_extra.json")
    fun getExtraUserData(): Observable<Response<UserDataResponse>>

    @POST("chalk/resources/search.json")
    fun search(@Body searchRequest: SearchRequest): Observable<Response<SearchResult>>

    /**
     * Takes the same SearchRequest body as search but yields only a list of tag strings instead of
     * resources.
     */
    @POST("chalk/resources/search_suggestions.json")
    @JsonEnvelope(key = "tags")
    fun searchSuggestions(@Body searchRequest: SearchRequest): Observable<Response<List<String>>>

    @GET("chalk/resource.json")
    fun show(@Query("resource_type") type : String, @Query("resource_id") id : Long): Observable<Response<SharedLessonPlan>>

    /**
     * The body type is Unit, so callers learn the outcome only from the Response status and not
     * from any returned data.
     */
    @POST("chalk/lesson_plans/import.json")
    fun import(@Body importRequest: ImportRequest): Observable<Response<Unit>>

    // -----------------
    // Request Body Data
    // -----------------

    @Keep
    data class SearchRequest constructor(
        val page: Int = 1,

        val resourceType: ResourceType = ResourceType.LESSON_PLAN,

        val sortField: String = "last_updated",

        val sortOrder: String = "desc",

        val tags: Set<String> = emptySet(),

        val title: String = "",

        @SerializedName("owner_type")
        @com.google.gson.annotations.JsonAdapter(ShareType.JsonAdapter::class)
        val shareType : ShareType = ShareType.Everything
    ) : Parcelable {

        override fun describeContents(): Int = 0

        // Field order here is the parcel format: page, enum name, sort field, sort order, tag
        // count followed by each tag, title, then the nested ShareType. For example, tags {"math",
        // "ela"} write 2, "math", "ela".
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeInt(page)
            writeString(resourceType.name)
            writeString(sortField)
            writeString(sortOrder)
            writeInt(tags.size)
            tags.forEach { writeString(it) }
            writeString(title)
            writeParcelable(shareType, flags)
        }

        companion object CREATOR : Parcelable.Creator<SearchRequest> {
            /**
             * Reads back in exactly the order writeToParcel wrote. The tag count drives repeat,
             * and LinkedHashSet keeps the tags in their written order. The non-null asserts hold
             * because every String field is non-nullable when written.
             */
            override fun createFromParcel(parcel: Parcel): SearchRequest = with(parcel) {
                return SearchRequest(
                    page = readInt(),
                    resourceType = ResourceType.valueOf(readString()!!),
                    sortField = readString()!!,
                    sortOrder = readString()!!,
                    tags = LinkedHashSet<String>().apply { repeat(readInt()) { add(readString()!!) } },
                    title = readString()!!,
                    shareType = readParcelable<ShareType>(SearchRequest::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<SearchRequest?> = arrayOfNulls(size)
        }

        @Keep
        enum class ResourceType {
            @SerializedName("all")
            ALL,

            @SerializedName("Telrozo::LessonPlan")
            LESSON_PLAN,

            @SerializedName("Telrozo::LessonGroup")
            LESSON_GROUP,
        }

        @Keep
        sealed class ShareType(val type : String) : Parcelable {

            @Keep
            class JsonAdapter : TypeAdapter<ShareType>() {
                /**
                 * Emits only the type string, so a Group or School loses its name in JSON, and a
                 * null value is written as JSON null.
                 */
                override fun write(out: JsonWriter, value: ShareType?) {
                    if (value == null) out.nullValue()
                    else out.value(value.type)
                }

                override fun read(`in`: JsonReader): ShareType {
                    return Everything
                }
            }

            object Everything : ShareType("all") {
                override fun describeContents(): Int = 0

                override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                    // The singletons carry no data, but each writes one placeholder int that its
                    // CREATOR reads back, so the parcel position stays aligned for anything
                    // written after it.
                    writeInt(1)
                }

                @JvmField
                val CREATOR = object : Parcelable.Creator<Everything> {
                    override fun newArray(size: Int): Array<Everything?> = arrayOfNulls(size)
                    // Returns the existing singleton rather than a new instance, consuming the
                    // placeholder int so the reads line up with writeToParcel.
                    override fun createFromParcel(parcel: Parcel): Everything = Everything.also { parcel.readInt() }
                }
            }

            object MyResources : ShareType("shared-by-me") {
                override fun describeContents(): Int = 0

                override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                    writeInt(1)
                }

                @JvmField
                val CREATOR = object : Parcelable.Creator<MyResources> {
                    override fun newArray(size: Int): Array<MyResources?> = arrayOfNulls(size)
                    override fun createFromParcel(parcel: Parcel): MyResources = MyResources.also { parcel.readInt() }
                }
            }

            object SharedWithMe : ShareType("shared-with-me") {
                override fun describeContents(): Int = 0

                override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                    writeInt(1)
                }

                @JvmField
                val CREATOR = object : Parcelable.Creator<SharedWithMe> {
                    override fun newArray(size: Int): Array<SharedWithMe?> = arrayOfNulls(size)
                    override fun createFromParcel(parcel: Parcel): SharedWithMe = SharedWithMe.also { parcel.readInt() }
                }
            }

            /**
             * The id and name both go into the parcel and into data-class equality, but only the
             * id reaches the JSON type string.
             */
            data class Group(val id : Long, val name : String) : ShareType("$id:group") {
                override fun describeContents(): Int = 0

                override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                    writeLong(id)
                    writeString(name)
                }

                companion object CREATOR : Parcelable.Creator<Group> {
                    override fun createFromParcel(parcel: Parcel): Group = with(parcel) {
                        Group(id = readLong(), name = readString()!!)
                    }

                    override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
                }
            }

            /**
             * Works like Group, with the suffix ":school", so School(7, "North") is sent as
             * "7:school".
             */
            data class School(val id : Long, val name : String) : ShareType("$id:school") {
                override fun describeContents(): Int = 0

                override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                    writeLong(id)
                    writeString(name)
                }

                companion object CREATOR : Parcelable.Creator<School> {
                    override fun createFromParcel(parcel: Parcel): School = with(parcel) {
                        School(id = readLong(), name = readString()!!)
                    }

                    override fun newArray(size: Int): Array<School?> = arrayOfNulls(size)
                }
            }

            /**
             * The type string is the constant "institution" whatever the name, so Institution
             * values with different names produce identical JSON.
             */
            data class Institution(val name : String) : ShareType(type = "institution") {
                override fun describeContents(): Int = 0

                override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                    writeString(name)
                }

                companion object CREATOR : Parcelable.Creator<Institution> {
                    override fun createFromParcel(parcel: Parcel): Institution = with(parcel) {
                        Institution(name = readString()!!)
                    }

                    override fun newArray(size: Int): Array<Institution?> = arrayOfNulls(size)
                }
            }
        }
    }

    @Keep
    data class ImportRequest(
        val resourceType: Resource.Type,

        val resourceId: Long,

        @SerializedName("type")
        val importType: ImportType,

        val targets: List<SimpleLessonParcel>,

        val selected: List<SharedLessonPlan>
    ) {
        @Keep
        enum class ImportType {
            @SerializedName("shift") SHIFT,
            @SerializedName("overwrite") OVERWRITE
        }
    }

    // ------------------
    // Response Body Data
    // ------------------

    @Keep
    data class SearchResult(
        val page: Int = 1,
        val results: List<Resource>,

        val totalEntries: Int = 0
    )

    /**
     * Every field has a default of null or an empty list, so a value built without arguments has
     * no institution, schools or groups.
     */
    @Keep
    data class UserDataResponse(
        val institution: com.welretra.telrozo.data.models.Institution? = null,
        val schools: List<com.welretra.telrozo.data.models.School> = emptyList(),
        val groups: List<com.welretra.telrozo.data.models.Group> = emptyList()
    )
}
