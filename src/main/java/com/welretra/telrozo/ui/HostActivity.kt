/*
 * Declares what a host screen offers its fragments: the shared toolbar pieces (tabs, spinner, edit
 * button, title), opening the drawer, ending first-run setup and a settable current fragment.
 */
package com.welretra.telrozo.ui

import android.view.View
import android.widget.Button
import android.widget.SpinnerAdapter
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout

interface HostActivity {
    val tabs: TabLayout

    val toolbarEditButton: Button?
    val toolbarSpinnerEditView: View

    val toolbarView: Toolbar

    fun finishSetup()

    fun openDrawer()

    fun setToolbarTitle(title: String)

    fun selectSpinnerItem(position: Int)

    fun displaySpinner(adapter: SpinnerAdapter, listener: (position: Int) -> Unit)

    var fragment: Fragment?
}
