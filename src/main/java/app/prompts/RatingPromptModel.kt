/*
 * Renders a rating prompt as an Epoxy list item whose question text, button labels and click
 * actions depend on the prompt state. In the initial state the positive button moves the prompt to
 * the rate option and the negative one to the feedback option. In the rate state the positive
 * button opens the app's Play Store listing, and in the feedback state it asks the application to
 * send feedback; both then complete the prompt. In those two states the later button postpones and
 * the negative button declines. Every click goes through ratingPrompt, which must be assigned
 * before any button is tapped.
 */
package app.prompts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.welretra.android.R
import com.welretra.android.databinding.CsListItemRatingPromptBinding
import app.core.BaseApplication
import com.welretra.android.shared.data.RatingPrompt
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel

/**
 * As a data class, its generated equals and hashCode cover only promptState and appName, so two
 * models differing only in ratingPrompt compare equal.
 */
data class RatingPromptModel(val promptState: RatingPrompt.PromptState, val appName: String) :
    BindingClickEpoxyModel.BindingFactoryEpoxyModel<CsListItemRatingPromptBinding>(R.layout.cs_list_item_rating_prompt, CsListItemRatingPromptBinding::bind) {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, which would
     * happen on the first button click.
     */
    lateinit var ratingPrompt: RatingPrompt

    override fun bind(holder: BindingClickEpoxyModel.BindingEpoxyHolder<CsListItemRatingPromptBinding>) {
        super.bind(holder)
        with(holder.binding) {
            val context = root.context
            // The later listener is set in every state, but INITIAL hides the button, so it can
            // only be tapped in RATE or FEEDBACK.
            laterButton.setOnClickListener(::onPostponeClick)
            when (promptState) {
                RatingPrompt.PromptState.INITIAL -> {
                    // Removes " DEV" from the shown name, so "Foo DEV" is displayed as "Foo".
                    questionText.text = context.getString(R.string.cs_rating_prompt_label_initial_question, appName.replace(" DEV", ""))
                    negativeButton.text = context.getString(R.string.cs_rating_prompt_action_not_really)
                    laterButton.visibility = View.GONE
                    positiveButton.setOnClickListener(::onRateClick)
                    negativeButton.setOnClickListener(::onFeedbackClick)
                }
                RatingPrompt.PromptState.RATE -> {
                    questionText.text = context.getString(R.string.cs_rating_prompt_label_rate)
                    negativeButton.text = context.getString(R.string.cs_rating_prompt_action_no_thanks)
                    laterButton.visibility = View.VISIBLE
                    // A lambda is used rather than a function reference because the store handler
                    // also needs the context to start an activity.
                    positiveButton.setOnClickListener { onOpenStoreClick(context, it) }
                    negativeButton.setOnClickListener(::onDeclineClick)
                }
                RatingPrompt.PromptState.FEEDBACK -> {
                    questionText.text = context.getString(R.string.cs_rating_prompt_label_feedback)
                    negativeButton.text = context.getString(R.string.cs_rating_prompt_action_no_thanks)
                    laterButton.visibility = View.VISIBLE
                    positiveButton.setOnClickListener { onSendFeedbackClick(context, it) }
                    negativeButton.setOnClickListener(::onFeedbackDeclineClick)
                }
                else -> Unit
            }
        }
    }

    private fun onPostponeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        ratingPrompt.postpone()
    }

    private fun onRateClick(@Suppress("UNUSED_PARAMETER") view: View) {
        ratingPrompt.showRateOption()
    }

    private fun onFeedbackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        ratingPrompt.showFeedbackOption()
    }

    private fun onOpenStoreClick(context: Context, @Suppress("UNUSED_PARAMETER") view: View) {
        val appPackageName = context.applicationContext.packageName
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Every ".dev" in the package name is removed, so "a.b.dev" links to the listing for
            // "a.b".
            data = Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName.replace(".dev", "")}")
            // This restricts the intent to the Play Store app; if that app is absent,
            // startActivity throws ActivityNotFoundException.
            setPackage("com.android.vending")
        }
        context.startActivity(intent)
        // This is reached only if startActivity returns normally, so a failed launch does not
        // complete the prompt.
        ratingPrompt.complete()
    }

    private fun onDeclineClick(@Suppress("UNUSED_PARAMETER") view: View) {
        ratingPrompt.decline()
    }

    private fun onSendFeedbackClick(context: Context, @Suppress("UNUSED_PARAMETER") view: View) {
        (context.applicationContext as BaseApplication).sendFeedback()
        ratingPrompt.complete()
    }

    private fun onFeedbackDeclineClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // This behaves the same as declining in the rate state.
        ratingPrompt.decline()
    }
}
