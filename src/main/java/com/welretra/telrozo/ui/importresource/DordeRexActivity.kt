/*
 * Shows a searchable, paged list of resources that can be attached to the lesson passed in the
 * "target_lesson_plan" extra, and hands the chosen resource back to the caller. Each state from
 * DordeRexViewModel arrives in onStateChanged, which feeds the list to ResourceListController and
 * redraws the share-type and tag chips. The chips and the toolbar search view send the user's
 * choices back to the view model, either directly or through selector activities whose results
 * come back in onActivityResult. When the preview screen returns OK, its data becomes this
 * screen's result and the screen finishes.
 */
package com.welretra.telrozo.ui.importresource

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import base.ViewModelActivity
import app.binding.ListScreenBinding
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.data.date.DateFormats
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Resource
import com.welretra.telrozo.data.network.ResourceApi.SearchRequest
import com.welretra.telrozo.data.network.ResourceApi.SearchRequest.ShareType
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.ui.importresource.preview.PreviewResourceActivity
import com.welretra.telrozo.ui.importresource.sharetypeselector.ShareTypeSelectorActivity
import com.welretra.telrozo.ui.importresource.tagselector.TagSelectorActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.dorderex.DordeRexViewModel
import app.dorderex.DordeRexViewState
import app.result.AppDialogs
import app.result.parcelableExtra

class DordeRexActivity : ViewModelActivity<DordeRexViewState, DordeRexViewModel>() {
    /**
     * Inflated without locking because the binding is only touched on the main thread. It is first
     * used after the ready check in onCreate.
     */
    private val binding: ListScreenBinding by lazy(LazyThreadSafetyMode.NONE) {
        ListScreenBinding.inflate(layoutInflater)
    }

    override val viewModel: DordeRexViewModel by viewModel()
    private val session: Session by inject()
    private val analyticsManager: AnalyticsManager by inject()
    /**
     * Lesson taken from the launching intent; it supplies the toolbar subtitle and is forwarded
     * unchanged to the preview screen.
     */
    private val simpleLesson: SimpleLessonParcel by parcelableExtra("target_lesson_plan")

    private var searchView: SearchView? = null

    /**
     * The controller holds this activity so that tapping an item can call openPreview.
     */
    private val controller = ResourceListController(this)

    override fun onStateChanged(state: DordeRexViewState, previous: DordeRexViewState?) {

        // The pull-to-refresh spinner stays on only while the first load is running; later loads
        // leave it off even though isLoading is true.
        binding.refreshLayout.isRefreshing = state.isLoading && state.isInitialLoad

        // Set before the rebuild below, so addModels can tell an empty result from a list that has
        // not loaded yet.
        controller.isLoading = state.isLoading

        state.resources?.let {
            // A list is submitted only once loading has finished, and a null list leaves the one
            // already shown in place.
            if (!state.isLoading) {
                controller.submitList(it)
            }
        }

        // A rebuild is requested on every state, even when no list was submitted, so a change in
        // isLoading alone can add or remove the empty-state model.
        controller.requestModelBuild()

        val shareType = state.search.shareType
        // The three built-in share types use localized labels, while institution, school and group
        // show their own names.
        val shareTypeText = when (shareType) {
            is ShareType.Everything -> getString(R.string.resources_share_type_all)
            is ShareType.SharedWithMe -> getString(R.string.resources_share_type_shared_with_me)
            is ShareType.MyResources -> getString(R.string.resources_share_type_mine)
            is ShareType.Institution -> shareType.name
            is ShareType.School -> shareType.name
            is ShareType.Group -> shareType.name
        }
        binding.firstChip.text = shareTypeText
        binding.firstChip.setChipIconResource(when (shareType) {
            is ShareType.Everything -> R.drawable.ic_share_type_everything
            is ShareType.SharedWithMe -> R.drawable.ic_share_type_shared_with_me
            is ShareType.MyResources -> R.drawable.ic_share_type_my_resources
            is ShareType.Institution -> R.drawable.ic_share_type_institution
            is ShareType.School -> R.drawable.ic_share_type_school
            is ShareType.Group -> R.drawable.ic_share_type_group
        })

        val tags = state.search.tags
        // With no tags the chip shows a generic label; otherwise the plural resource takes the
        // count both to pick its form and as its argument, so 3 tags selects the plural form for 3
        // and fills in 3.
        binding.secondChip.text = if (tags.isEmpty()) {
            getString(R.string.resources_tags_label)
        } else {
            resources.getQuantityString(R.plurals.resources_tag_label, tags.size, tags.size)
        }

        state.error?.let {
            AppDialogs.showError(this, it, binding.content)
            viewModel.clearLoading()
        }
    }

    /**
     * Called by ResourceListController when an item is tapped. It logs the resource type and id,
     * then opens the preview with the resource and this lesson; the result comes back under
     * REQUEST_PREVIEW_RESOURCE.
     */
    fun openPreview(resource: Resource) {
        analyticsManager.trackEvent(
            "resource_previewed",
            "target_type" to resource.resourceType.stringType,
            "target_id" to resource.resourceId
        )

        startActivityForResult(
            Intent(this, PreviewResourceActivity::class.java)
                .putExtras(bundleOf(
                    "resource" to resource,
                    "target_lesson_plan" to simpleLesson
                )),
            REQUEST_PREVIEW_RESOURCE
        )
    }

    /**
     * Results are sorted by request code; a cancelled result or one without data is ignored, and
     * unknown codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_SHARE_TYPE_SELECTION -> if (resultCode == Activity.RESULT_OK && data != null) {
                val shareType = requireNotNull(data.getParcelableExtra<ShareType>("share_type"))
                viewModel.searchByShareType(shareType)
            }
            // The tag selector returns a whole SearchRequest, so it replaces the current search
            // rather than only its tags. Analytics fire only when at least one tag is set, joined
            // with commas, so tags a and b are logged as "a,b".
            REQUEST_TAG_SELECTION -> if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("search")) {
                val searchRequest = requireNotNull(data.getParcelableExtra<SearchRequest>("search"))
                viewModel.performSearch(searchRequest)

                if (searchRequest.tags.isNotEmpty()) {
                    analyticsManager.trackEvent(
                        "resources_filtered",
                        "filter" to "tags",
                        "value" to searchRequest.tags.joinToString(",")
                    )
                }
            }
            // The preview's result intent is passed on unchanged, so the caller receives the
            // preview's data as this screen's result.
            REQUEST_PREVIEW_RESOURCE -> if (resultCode == Activity.RESULT_OK && data != null) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the base class reports it is not ready, all setup is skipped and the binding is
        // never inflated.
        if (!ready) {
            return
        }

        setContentView(binding.root)
        AppDialogs.applyLargeDeviceLayout(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_outline_close)
        // The subtitle combines the lesson's section name with its scheduled date in the short day
        // format with year.
        supportActionBar?.subtitle = getString(R.string.resources_title_format_attachment, simpleLesson.sectionName, simpleLesson.scheduledDate.dateTime.format(DateFormats.DAY_DISPLAY_SHORT_YEAR))

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = controller.adapter

        // The spinner is turned on right away; onStateChanged then sets it from each state.
        binding.refreshLayout.isRefreshing = true
        binding.refreshLayout.setOnRefreshListener {
            // Pulling to refresh reruns the current search with force set.
            viewModel.performSearch(force = true)
        }

        when (session.getUser()?.institutionId) {
            // the share type chip is only shown to users with an institution
            null -> binding.firstChip.visibility = View.GONE
            else -> {
                binding.firstChip.visibility = View.VISIBLE
                // Tapping the chip and tapping its close icon both open the same selector.
                binding.firstChip.setOnClickListener { openShareTypeSelector() }
                binding.firstChip.setOnCloseIconClickListener { openShareTypeSelector() }
            }
        }

        binding.secondChip.setOnClickListener { openTagSelector() }
        binding.secondChip.setOnCloseIconClickListener { openTagSelector() }
    }

    /**
     * The current share type is passed in so the selector can start from it; the choice comes back
     * in onActivityResult.
     */
    private fun openShareTypeSelector() {
        analyticsManager.trackEvent("resources_share_type_selector_button_tapped")

        val shareType = viewModel.state.search.shareType
        val intent = Intent(this, ShareTypeSelectorActivity::class.java)

        startActivityForResult(intent.putExtras(bundleOf(
            "share_type" to shareType
        )), REQUEST_SHARE_TYPE_SELECTION)
    }

    /**
     * The whole current search is passed in, and the selector returns an updated SearchRequest
     * under the same "search" key.
     */
    private fun openTagSelector() {
        analyticsManager.trackEvent("resources_tag_selector_button_tapped")

        val search = viewModel.state.search
        startActivityForResult(Intent(this, TagSelectorActivity::class.java)
            .putExtras(bundleOf(
                "search" to search
            )), REQUEST_TAG_SELECTION)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)

        // The safe cast leaves searchView null when the item is missing or is not a SearchView,
        // and then no listener is attached.
        val searchView = menu.findItem(R.id.mi_search)?.actionView as? SearchView
        this.searchView = searchView

        searchView?.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            // Submitting a null or empty query clears the title filter and consumes the event. A
            // non-empty query returns false so the SearchView does its default handling, since the
            // filtering already happens on each text change.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return if (query == null || query.isEmpty()) {
                    viewModel.clearSearchTitle()
                    true
                } else {
                    false
                }
            }

            // Every change, including clearing the text, filters by title, with a null query
            // treated as empty.
            override fun onQueryTextChange(query: String?): Boolean {
                viewModel.searchByTitle(query ?: "")
                analyticsManager.trackEvent(
                    "resources_filtered",
                    "filter" to "title",
                    "value" to "query"
                )
                return true
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The close icon in the toolbar finishes the screen without setting a result.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * These codes tell the results apart in onActivityResult, so each one must stay distinct.
     */
    companion object {
        private const val REQUEST_SHARE_TYPE_SELECTION = 2
        private const val REQUEST_PREVIEW_RESOURCE = 1
        private const val REQUEST_TAG_SELECTION = 3
    }
}
