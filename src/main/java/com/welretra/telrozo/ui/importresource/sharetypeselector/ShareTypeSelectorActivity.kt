/*
 * Shows the loaded share types in a divided vertical list and returns the tapped one as the
 * activity result. The view model publishes states, and onStateChanged copies each state's list
 * into the controller and rebuilds it. The current choice is read once, from the intent, in
 * onCreate.
 */
package com.welretra.telrozo.ui.importresource.sharetypeselector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.MvRxActivity
import app.binding.RecyclerBinding
import app.result.AppDialogs
import com.welretra.telrozo.data.network.ResourceApi.SearchRequest.ShareType
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lists the share types the user can search by; the current one comes in the "share_type" extra and
 * the picked one goes back under the same key.
 */
class ShareTypeSelectorActivity : MvRxActivity<ShareTypeSelectorViewState>() {

    /**
     * Inflated on first access with no parent. NONE skips synchronization, so only one thread may
     * read it.
     */
    private val binding: RecyclerBinding by lazy(LazyThreadSafetyMode.NONE) {
        RecyclerBinding.inflate(layoutInflater)
    }

    override val viewModel: ShareTypeSelectorViewModel by viewModel()

    private val controller = ShareTypeController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When ready is false, setup stops here and no content view, toolbar or adapter is set.
        if (!ready) return
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Null when the caller passed no choice, in which case no row is marked.
        controller.selected = intent.getParcelableExtra(ShareTypeKey)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = controller.adapter
    }

    override fun onStateChanged(state: ShareTypeSelectorViewState, previousState: ShareTypeSelectorViewState?) {
        binding.progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        controller.shareTypes = state.shareTypes
        controller.requestModelBuild()

        // Clearing the error right after showing it emits a new state without it, so each error is
        // shown once.
        state.error?.let {
            with(AppDialogs) { showError(it, binding.coordinator) }
            viewModel.clearError()
        }
    }

    fun selectShareType(shareType: ShareType) {
        setResult(Activity.RESULT_OK, Intent().putExtra(ShareTypeKey, shareType))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes without setResult, so the caller receives RESULT_CANCELED.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val ShareTypeKey = "share_type"
    }
}
