/*
 * Shows a modal confirmation screen whose delete action is enabled only while the typed text
 * matches an expected name, and reports the choice to the caller as an activity result.
 * createIntent packs the type, name and warning extras that onCreate reads. onCreate wires a text
 * watcher that toggles the menu item stored by onCreateOptionsMenu. onOptionsItemSelected sets
 * RESULT_OK for delete or RESULT_CANCELED for Up before finishing.
 */
package com.welretra.android.design.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welretra.android.design.R
import com.welretra.android.design.extensions.modalize

class ParanoidWarningActivity : AppCompatActivity() {
    private lateinit var inputMethodManager: InputMethodManager
    private lateinit var nameEditText: EditText

    private var deleteItem: MenuItem? = null

    /**
     * Relies on onCreate having assigned both lateinit fields; the keyboard is hidden before the
     * activity closes.
     */
    override fun finish() {
        // Hide the soft keyboard when dismissing the activity.
        inputMethodManager.hideSoftInputFromWindow(nameEditText.windowToken, 0)

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cd_activity_paranoid_warning)
        modalize(heightRes = R.dimen.cd_modal_height_small)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Get intent extras
        val type = requireNotNull(intent.getStringExtra("type"))
        val name = intent.getStringExtra("name")
        val warning = intent.getStringExtra("warning")

        // Get views
        val warningTextView = findViewById<TextView>(R.id.warning_text_view)
        nameEditText = findViewById(R.id.name_edit_text)

        // Configure views
        warningTextView.text = warning
        // The type is lowercased for the hint, so a type of "Project" becomes "project".
        nameEditText.hint = getString(R.string.cd_paranoid_label_hint, type.lowercase())
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Safe call because the menu may not exist yet; the match is exact and
                // case-sensitive, so typing "Demo" for a name of "demo" leaves the item disabled.
                deleteItem?.setEnabled(editable?.toString() == name)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cd_menu_paranoid_warning, menu)
        // Kept so the text watcher can enable or disable this item later.
        deleteItem = menu.findItem(R.id.cd_action_delete)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.cd_action_delete -> {
                setResult(RESULT_OK)
                finish()
            }

            android.R.id.home -> {
                setResult(RESULT_CANCELED)
                finish()
            }

            else -> return super.onOptionsItemSelected(item)
        }

        // Reached only for the two handled items, marking the selection as consumed.
        return true
    }

    companion object {
        fun createIntent(context: Context, type: String, name: String, warning: String): Intent {
            return Intent(context, ParanoidWarningActivity::class.java)
                .putExtra("type", type)
                .putExtra("name", name)
                .putExtra("warning", warning)
        }
    }
}
