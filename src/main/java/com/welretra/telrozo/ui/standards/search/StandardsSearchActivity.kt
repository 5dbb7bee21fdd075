/*
 * Screen where the user searches standard groups and picks one, whose id goes back to the caller.
 * Callers launch it through standardGroupContract. returnSelectedGroup writes the id into the
 * result intent, and parseResult reads it back under the same key. Typed text goes out through
 * searchChanges, and result lists come back through setData. The title view is shared by the
 * short-query hint and the no-results message, so whichever of the two runs last decides what it
 * shows.
 */
package com.welretra.telrozo.ui.standards.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.ChalkMvpBaseActivity
import com.welretra.android.shared.data.models.StandardGroup
import com.welretra.telrozo.R
import app.binding.RecyclerSearchBinding
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import org.koin.android.ext.android.get
import standards.search.ui.StandardGroupAdapter
import standards.search.ui.StandardsSearchPresenter
import com.welretra.android.design.extensions.modalize
import app.result.AppDialogs

class StandardsSearchActivity : ChalkMvpBaseActivity<StandardsSearchView, StandardsSearchPresenter>(), StandardsSearchView {
    companion object {

        /**
         * The contract takes no input and yields the picked group id, or null when nothing was
         * picked.
         */
        val standardGroupContract = object : ActivityResultContract<Unit, Long?>() {

            override fun createIntent(context: Context, input: Unit) =
                Intent(context, StandardsSearchActivity::class.java)

            // The result is null for a cancelled result, a missing intent or a missing extra.
            // Since hasExtra is checked first, the -1 default is never returned.
            override fun parseResult(resultCode: Int, intent: Intent?): Long? {
                return if (resultCode == RESULT_OK
                    && intent != null
                    && intent.hasExtra("standard_group_id")
                ) intent.getLongExtra("standard_group_id", -1)
                else null
            }
        }
    }


    /**
     * NONE skips locking, so this must only be touched from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { RecyclerSearchBinding.inflate(layoutInflater) }

    /**
     * The adapter is assigned only in onCreate after the ready check, so calling setData before
     * that throws an uninitialized-property exception.
     */
    private lateinit var adapter: StandardGroupAdapter

    override fun createPresenter(): StandardsSearchPresenter {
        return get()
    }

    fun returnSelectedGroup(standardGroup: StandardGroup) {
        val intent = Intent()
        intent.putExtra("standard_group_id", standardGroup.id)
        setResult(RESULT_OK, intent)
        finish()
    }


    /**
     * Scrolling back to position 0 makes each new result list start at its first item instead of
     * the previous scroll offset.
     */
    override fun setData(data: List<StandardGroup>) {
        adapter.submitGroups(data)
        binding.recyclerView.scrollToPosition(0)
        if (data.isEmpty()) {
            binding.title.setText(R.string.no_results)
            binding.title.visibility = View.VISIBLE
        } else {
            binding.title.visibility = View.GONE
        }
    }


    override fun showError(error: Throwable) = AppDialogs.showError(
        this,
        error,
        binding.content
    )

    /**
     * RxBinding's textChanges emits the current text on subscribe, so the hint shows at once for
     * an empty box. For example, "ab" shows the prompt and "abc" hides it.
     */
    override val searchChanges: Observable<String> by lazy {
        binding.search.textChanges()
            .map { it.toString() }
            .doOnNext { query ->
                // A hint is shown until the query is at least three characters long
                if (query.length < 3) {
                    binding.title.setText(R.string.search_prompt)
                    binding.title.visibility = View.VISIBLE
                } else {
                    binding.title.visibility = View.GONE
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When ready is false, the layout, adapter and search binding are all skipped.
        if (!ready) return
        setContentView(binding.root)
        modalize()
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = StandardGroupAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.search.requestFocus()

        // This runs after the adapter is set up.
        presenter.bindSearch()

    }

    /**
     * Leaving through the up arrow sets no result, so the contract returns null.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
