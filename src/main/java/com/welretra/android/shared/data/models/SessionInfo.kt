/*
 * Holds session data: an auth token, a user profile read from the JSON key user_profile via Gson,
 * two optional settings objects, semesters, boolean feature flags and roles, and lets it cross
 * Android Parcel boundaries. writeToParcel and CREATOR handle the fields in one fixed order. Each
 * nested model writes itself through its own writeToParcel and is read back through its own
 * CREATOR, so a change to either side must be mirrored on the other.
 */
package com.welretra.android.shared.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("MemberVisibilityCanBePrivate")
data class SessionInfo(
    var authToken: String? = null,

    @SerializedName("user_profile")
    var user: User = User(),

    var chalkUserSettings: ChalkUserSettings? = null,

    var telrozoUserSettings: TelrozoUserSettings? = null,

    var semesters: List<com.welretra.android.shared.data.models.Semester> = mutableListOf(),

    var features: Map<String, Boolean> = mutableMapOf(),

    var roles: List<Role> = mutableListOf()
) : Parcelable {

    /**
     * True when at least one role's name equals name exactly, by case-sensitive String equality;
     * false when roles is empty.
     */
    fun hasAnyRole(name: String) = roles.any { it.name == name }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authToken)
        user.writeToParcel(dest, flags)
        // Optional objects get a presence marker first: 0 for null, or 1 followed by the object's
        // own fields. createFromParcel reads this int to decide whether to call
        // ChalkUserSettings.CREATOR.
        chalkUserSettings.let { chalkUserSettings ->
            if (chalkUserSettings == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                chalkUserSettings.writeToParcel(dest, flags)
            }
        }
        telrozoUserSettings.let { telrozoUserSettings ->
            if (telrozoUserSettings == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                telrozoUserSettings.writeToParcel(dest, flags)
            }
        }
        // Collections are written as a count followed by that many items, so the reader knows how
        // many to pull. For example, two semesters write 2 and then two Semester records.
        dest.writeInt(semesters.size)
        for(semester in semesters) {
            semester.writeToParcel(dest, flags)
        }
        // Each flag is written as its key string plus 1 or 0 for the Boolean, because the entries
        // are written one by one.
        dest.writeInt(features.size)
        for (entry in features.entries) {
            dest.writeString(entry.key)
            dest.writeInt(if (entry.value) 1 else 0)
        }
        dest.writeInt(roles.size)
        for (role in roles) {
            role.writeToParcel(dest, flags)
        }
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them, since a Parcel carries no
     * field names.
     */
    companion object CREATOR : Parcelable.Creator<SessionInfo> {
        override fun createFromParcel(parcel: Parcel): SessionInfo {
            return SessionInfo(
                parcel.readString(),
                User.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ChalkUserSettings.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TelrozoUserSettings.CREATOR.createFromParcel(parcel),
                parcel.let { p ->
                    val size = p.readInt()
                    ArrayList<Semester>(size).apply {
                        repeat(size) {
                            add(Semester.CREATOR.createFromParcel(p))
                        }
                    }
                },
                parcel.let { p ->
                    val size = p.readInt()
                    // LinkedHashMap keeps the features in the order they were written.
                    LinkedHashMap<String, Boolean>(size).apply {
                        repeat(size) {
                            // The key is asserted non-null because writeToParcel only writes
                            // non-null String keys.
                            put(p.readString()!!, p.readInt() != 0)
                        }
                    }
                },
                parcel.let { p ->
                    val size = p.readInt()
                    ArrayList<Role>(size).apply {
                        repeat(size) {
                            add(Role.CREATOR.createFromParcel(p))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SessionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
