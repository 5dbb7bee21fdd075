/*
 * Keeps an in-memory list of templates in step with the server and pushes it to the attached view.
 * Each network call is published so that one shared request feeds two branches: a success branch
 * that updates the list and redraws, and an error branch that calls showError. Local edits change
 * the list and redraw at once. Deletion removes the row first and reinserts it if the server call
 * fails. Methods that use the view return early when none is attached.
 */
package com.welretra.telrozo.ui.templates.list

import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.data.network.TemplateApi
import com.welretra.telrozo.shared.data.services.DayService
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import presenter.BasePresenter
import app.result.doOnNextMain
import app.result.errorThrowable
import app.result.mapResponse
import app.result.onSome
import app.result.subscribeOnMain
import app.result.unwrapSome

public class TemplateListPresenter(
  private val templateApi: TemplateApi,
  private val dayService: DayService,
) : BasePresenter<TemplateListView>() {

  private var templates: MutableList<Template> = mutableListOf()

  public fun createTemplate() {
    val view = this.view ?: return
    val response =
      templateApi.create(Template(name = "Untitled Template")).mapResponse().publish()
    response
      .unwrapSome()
      .doOnNext { templates.add(it) }
      .doOnNextMain { view.setData(getTemplates()) }
      .subscribeOnMain(view::onTemplateCreated)
      .addTo(disposables)
    response.errorThrowable().subscribeOnMain(view::showError).addTo(disposables)
    // Both branches are subscribed before connect, so neither misses the single shared response.
    response.connect().addTo(disposables)
  }

  public fun loadTemplates() {
    val view = this.view ?: return
    view.showLoading()
    val response = templateApi.index().mapResponse().publish()
    response
      .unwrapSome()
      .doOnNext {
        // The list is cleared and refilled in place, so a list obtained earlier from getTemplates
        // still reflects the loaded data.
        templates.clear()
        templates.addAll(it)
      }
      .subscribeOnMain(view::setData)
      .addTo(disposables)
    response.errorThrowable().subscribeOnMain(view::showError).addTo(disposables)
    response.connect().addTo(disposables)
  }

  public fun getTemplates(): MutableList<Template> {
    return templates
  }

  public fun setTemplates(templates: MutableList<Template>) {
    val view = this.view ?: return
    this.templates = templates
    view.setData(templates)
  }

  public fun updateTemplate(template: Template) {
    val view = this.view ?: return
    // Entries are matched by id; when none matches, nothing changes and the view is not redrawn.
    val index = templates.indexOfFirst { it.id == template.id }
    if (index < 0) return
    templates[index] = template
    view.setData(templates)
  }

  public fun deleteTemplate(template: Template) {
    val view = this.view ?: return
    val index = templates.indexOfFirst { it.id == template.id }
    if (index < 0) return
    templates.removeAt(index)
    view.setData(templates)

    // On success the DayService is invalidated in a coroutine. On failure the template goes back
    // at its old position: removed from index 2, it returns to index 2.
    templateApi
      .destroy(template.id)
      .mapResponse()
      .onSome { GlobalScope.launch { dayService.invalidate() } }
      .errorThrowable()
      // Put the template back where it was if the deletion failed.
      .doOnNext { templates.add(index, template) }
      .doOnNextMain { view.setData(getTemplates()) }
      .subscribeOnMain(view::showError)
      .addTo(disposables)
  }
}
