package com.welretra.telrozo.ui.planner.day.models

import android.view.MotionEvent
import com.welretra.android.shared.data.analytics.AnalyticsManager
import com.welretra.android.shared.ui.epoxy.BindingClickEpoxyModel
import com.welretra.telrozo.R
import com.welretra.telrozo.shared.data.models.Day
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.ui.planner.day.DayFragment
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.widget.textChanges
import databinding.ListItemStickyNoteBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import app.rx.rxObservable
import app.result.errorThrowable
import app.result.subscribeOnMain
import app.result.unwrapSome

/**
 * Epoxy model showing the day's sticky note as an inline editable text field.
 *
 * @param day the [Day] the sticky note belongs to
 * @param isEnabled whether the note can be edited
 */
data class StickyNoteModel(
    val day: Day,
    val isEnabled: Boolean,
) : BindingClickEpoxyModel.BindingFactoryEpoxyModel<ListItemStickyNoteBinding>(
    R.layout.list_item_sticky_note, ListItemStickyNoteBinding::bind) {

    lateinit var analyticsManager: AnalyticsManager

    lateinit var dayService: DayService

    lateinit var fragment: DayFragment

    // true while the edited text differs from the saved note and has not been saved yet
    private var dirty = false

    // subscriptions made by the current bind, removed again when the view is unbound
    private val bindSubscriptions = mutableListOf<Disposable>()

    override fun unbind(holder: BindingClickEpoxyModel.BindingEpoxyHolder<ListItemStickyNoteBinding>) {
        super.unbind(holder)
        bindSubscriptions.forEach { fragment.presenter.disposables.remove(it) }
        bindSubscriptions.clear()
    }

    override fun bind(holder: BindingClickEpoxyModel.BindingEpoxyHolder<ListItemStickyNoteBinding>) {
        super.bind(holder)
        dirty = false
        val stickyNote = day.stickyNote

        with(holder) {
            binding.noteContent.isEnabled = isEnabled
            // A note that still holds the placeholder text loads as an empty field, so the user
            // types into a blank note.
            if (stickyNote.contents == "Type a note...") {
                binding.noteContent.setText(null)
            } else {
                binding.noteContent.setText(stickyNote.contents)
            }

            // track the touch position and the scroll position at touch down so that the parent
            // only intercepts the gesture when the note itself should not scroll
            var lastY = -1
            var initialScrollY = -1
            binding.noteContent.setOnTouchListener { view, event ->
                if (view.id == R.id.noteContent) {
                    // The gesture is handed to the parent only when the note has not scrolled
                    // since touch down and an earlier move position exists. Otherwise the note
                    // keeps the gesture.
                    val disallowIntercept = if (binding.noteContent.scrollY == initialScrollY && lastY >= 0) {
                        val deltaY = event.y.toInt() - lastY
                        when {
                            // When dragging down, the note keeps the gesture only if the list is
                            // already at its top and the note itself can still scroll up.
                            deltaY > 0 -> fragment.binding.recyclerView.computeVerticalScrollOffset() == 0 && view.scrollY > 0
                            // When dragging up, the note keeps the gesture while it can still
                            // scroll down.
                            deltaY < 0 -> view.canScrollVertically(1)
                            else -> true
                        }
                    } else {
                        true
                    }
                    view.parent.requestDisallowInterceptTouchEvent(disallowIntercept)
                    // This is reset on touch down, so the first event of each gesture goes to the
                    // else branch instead of using a delta from the previous gesture.
                    lastY = if (event.action == MotionEvent.ACTION_DOWN) -1 else event.y.toInt()
                    initialScrollY = when (event.action) {
                        MotionEvent.ACTION_DOWN -> binding.noteContent.scrollY
                        MotionEvent.ACTION_UP -> -1
                        else -> initialScrollY
                    }
                }
                // Returning false lets the text field still handle the touch for cursor placement
                // and its own scrolling.
                return@setOnTouchListener false
            }

            var contents = stickyNote.contents ?: ""

            // the text change stream emits the current text on subscription, so skip the first event
            val noteResult = binding.noteContent.textChanges()
                .skip(1)
                .map(CharSequence::toString)
                .doOnNext {
                    // An empty text counts as unchanged when the saved note is null.
                    dirty = it != stickyNote.contents && (it != "" || stickyNote.contents != null)
                    contents = it
                }.debounce(500, TimeUnit.MILLISECONDS)
                .map { false }
                .mergeWith(binding.noteContent.focusChanges())
                .filter { !it && dirty } // save after typing pauses or when focus is lost, only if the text changed
                .doOnNext { dirty = false } // prevent duplicate saves of the same value
                .flatMap {
                    rxObservable {
                        // This saves the latest text from the closure, because focus events carry
                        // only a Boolean.
                        dayService.updateStickyNote(day.date, contents)
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .publish()

            // add analytics entries and success and error handlers before connecting the observable
            val extras = mapOf("date" to day.date.toString())
            noteResult.unwrapSome()
                .subscribe { analyticsManager.trackEvent("sticky_note_edited", true, extras) }
                .addTo(fragment.presenter.disposables).also { bindSubscriptions += it }
            noteResult.errorThrowable()
                .doOnNext { analyticsManager.trackEvent("sticky_note_edited", false, extras) }
                .subscribeOnMain(fragment::showError)
                .addTo(fragment.presenter.disposables).also { bindSubscriptions += it }
            noteResult.connect()
                .addTo(fragment.presenter.disposables).also { bindSubscriptions += it }
        }
    }
}
