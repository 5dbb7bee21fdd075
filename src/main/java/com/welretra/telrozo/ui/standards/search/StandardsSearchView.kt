/*
 * View for the standards search screen, giving group results and the typed query text.
 */
package com.welretra.telrozo.ui.standards.search

import com.welretra.android.shared.data.models.StandardGroup
import com.welretra.android.shared.ui.view.RxLCEView
import io.reactivex.Observable

interface StandardsSearchView : RxLCEView<List<StandardGroup>> {

    val searchChanges: Observable<String>
}
