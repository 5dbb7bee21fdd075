/*
 * Turns the view's search text into group searches and feeds the results to the view; bindSearch
 * does nothing when no view is attached.
 */
package standards.search.ui

import com.welretra.android.shared.data.network.StandardGroupApi
import com.welretra.telrozo.ui.standards.search.StandardsSearchView
import app.presenter.BasePresenter
import app.result.bindLceView
import app.result.mapResponse
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

class StandardsSearchPresenter(private val api: StandardGroupApi) : BasePresenter<StandardsSearchView>() {
  fun bindSearch() {
    view?.let { view ->
      view.searchChanges
        .debounce(300, TimeUnit.MILLISECONDS)
        .filter { it.length >= 3 }
        .switchMap { search ->
          api.search(search, true)
        }
        .mapResponse()
        .bindLceView(view)
        .addTo(disposables)
    }
  }
}
