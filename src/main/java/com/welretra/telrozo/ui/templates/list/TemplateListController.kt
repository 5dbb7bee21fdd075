/*
 * Turns a map of templates keyed by owner type into an Epoxy list with a "shared templates"
 * section followed by a "my templates" section. Each section has its own header and is left out
 * when it has no templates. Assigning either property schedules an asynchronous model rebuild, so
 * the fragment only sets values and never builds models itself. Each row carries the fragment, so
 * its select and delete actions go back to TemplateListFragment.
 */
package com.welretra.telrozo.ui.templates.list

import android.widget.TextView
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.AsyncEpoxyController
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingEpoxyHolder
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel.BindingFactoryEpoxyModel
import com.welretra.android.shared.ui.epoxy.ClickableEpoxyModel.ClickableEpoxyHolder
import com.welretra.android.shared.ui.epoxy.ClickableEpoxyModel.SimpleClickableEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.databinding.ListItemTemplateBinding
import app.di2.TelrozoTheme

class TemplateListController(private val fragment: TemplateListFragment) : AsyncEpoxyController() {

    /**
     * Replacing the map rebuilds the whole list, and the order of its entries decides the order of
     * rows within each section.
     */
    var templates: Map<String, List<Template>> = emptyMap()
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * -1 means nothing is selected; the fragment checks for a value below 0 to decide whether to
     * auto-select.
     */
    var selectedTemplateId: Long = -1
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        val sharedTemplates: MutableList<Template> = ArrayList()
        val userTemplates: MutableList<Template> = ArrayList()

        // Templates owned by the user go under "my templates", all other owner types are shared
        templates.forEach {
            if (it.key == "User") {
                userTemplates += it.value
            } else {
                sharedTemplates += it.value
            }
        }

        if (sharedTemplates.isNotEmpty()) {
            HeaderModel(R.string.templates_header_shared).id("shared templates").addTo(this)
            sharedTemplates.forEach {
                // The fragment has to be assigned before Epoxy binds the model, because bind reads
                // that lateinit property. The template id is also the Epoxy model id, so the same
                // id in both sections would collide.
                TemplateModel(it, selectedTemplateId).apply { this.fragment = this@TemplateListController.fragment }.id(it.id).addTo(this)
            }
        }

        if (userTemplates.isNotEmpty()) {
            HeaderModel(R.string.templates_header_user).id("my templates").addTo(this)
            userTemplates.forEach {
                TemplateModel(it, selectedTemplateId).apply { this.fragment = this@TemplateListController.fragment }.id(it.id).addTo(this)
            }
        }
    }

    /**
     * Data class over the string resource id, so two headers with the same title compare equal.
     */
    private data class HeaderModel(@StringRes private val title: Int) : SimpleClickableEpoxyModel(R.layout.view_list_header) {

        override fun bind(holder: ClickableEpoxyHolder) {
            super.bind(holder)

            (holder.itemView as TextView).apply {
                text = resources.getString(title)
            }
        }
    }

    internal data class TemplateModel(
            private val template: Template,
            private val selectedTemplateId: Long
    ) : BindingFactoryEpoxyModel<ListItemTemplateBinding>(
            R.layout.list_item_template,
            ListItemTemplateBinding::bind
    ) {
        /**
         * This is not a constructor property, so it takes no part in the data class equality.
         */
        lateinit var fragment: TemplateListFragment

        override fun bind(holder: BindingEpoxyHolder<ListItemTemplateBinding>) {
            super.bind(holder)

            holder.binding.root.setContent {
                TelrozoTheme {
                    TemplateRow(
                        template = template,
                        onSelect = { fragment.selectTemplate(template) },
                        onDelete = { fragment.confirmDelete(template) },
                    )
                }
            }
        }
    }
}
