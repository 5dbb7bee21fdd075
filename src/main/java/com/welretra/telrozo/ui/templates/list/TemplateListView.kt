/*
 * Extends RxLCEView over a template list with a callback for a newly created template.
 */
package com.welretra.telrozo.ui.templates.list

import com.welretra.android.shared.ui.view.RxLCEView
import com.welretra.telrozo.data.models.Template

interface TemplateListView : RxLCEView<List<Template>> {
    fun onTemplateCreated(template: Template)
}
