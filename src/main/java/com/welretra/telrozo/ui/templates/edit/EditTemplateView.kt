/*
 * Contract between the template edit presenter and its screen: name and HTML streams in, saving
 * and load signals out.
 */
package com.welretra.telrozo.ui.templates.edit

import com.welretra.android.shared.ui.view.RxLCEView
import com.welretra.telrozo.data.models.Template
import io.reactivex.Observable

interface EditTemplateView : RxLCEView<Template> {
  val htmlChanges: Observable<String>
  val nameChanges: Observable<String>
  fun hideSaving()
  fun onTemplateLoadCompleted()
  fun showSaving()
}
