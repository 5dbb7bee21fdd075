/*
 * Screen for editing the tags of a search request: it reads the request from the launching intent,
 * passes it to a view model, and redraws from each new state. Each state change feeds two
 * controllers, one for the filtered tag options and one for the tags already chosen, while typing
 * in the search field filters the options. Rows call selectTag or removeTag, which forward to the
 * view model, and the updated request is set as the activity result on every state change.
 */
package com.welretra.telrozo.ui.importresource.tagselector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.MvRxActivity
import app.result.AppDialogs
import app.result.parcelableExtra
import com.welretra.telrozo.data.network.ResourceApi
import app.binding.ProgressSearchListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TagSelectorActivity : MvRxActivity<TagSelectorViewState>() {

    private val binding: ProgressSearchListBinding by lazy(LazyThreadSafetyMode.NONE) {
        ProgressSearchListBinding.inflate(layoutInflater)
    }

    /**
     * The same SearchKey is used to read the incoming request and to return the edited one.
     */
    private val search by parcelableExtra<ResourceApi.SearchRequest>(key = SearchKey)

    override val viewModel: TagSelectorViewModel by viewModel { parametersOf(search) }

    /**
     * Both controllers keep this activity so their row clicks reach selectTag and removeTag.
     */
    private val tagOptionController = TagOptionController(this)
    private val tagSelectionController = TagSelectionController(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When ready is false, setup stops here and no views, adapters or listeners
        // are attached.
        if (!ready) return
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.listView.adapter = tagOptionController.adapter

        binding.secondaryList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.secondaryList.adapter = tagSelectionController.adapter


        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Edits made while tags are loading (e.g. the field being cleared) are not filtered
                val isLoading = viewModel.state.isLoading
                if (!isLoading) viewModel.filterTags(editable?.toString())
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Because the result is set on every state, any way of leaving the screen, the up button
     * included, returns the latest request.
     */
    override fun onStateChanged(state: TagSelectorViewState, previousState: TagSelectorViewState?) {
        setResult(Activity.RESULT_OK, Intent().putExtra(SearchKey, state.search))
        if (state.isLoading) {
            binding.searchField.text = null
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
        // isLoading is set before tags so the rebuild can tell an ongoing load from a finished one
        // with no matches.
        tagOptionController.isLoading = state.isLoading
        tagOptionController.tags = state.filteredTags
        tagOptionController.requestModelBuild()

        tagSelectionController.tags = state.search.tags
        tagSelectionController.requestModelBuild()

        state.error?.let {
            with(AppDialogs) { showError(it, binding.content) }
            // Clearing the error right after showing it stops the dialog from appearing again on
            // the next state change.
            viewModel.clearError()
        }
    }

    fun selectTag(tag: String) {
        viewModel.addTag(tag)
    }


    fun removeTag(tag: String) {
        viewModel.removeTag(tag)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val SearchKey = "search"
    }
}
