/*
 * Renders a subject list screen from a view model's state LiveData. Depending on that state it
 * shows a spinner, an empty-state illustration, or a grid with one card per subject section. State
 * flows down from SubjectListScreen through SubjectList, which flattens and sorts the sections,
 * into SectionCard, StandardsArea and StandardRow. User actions travel back up as callbacks that
 * SubjectListScreen forwards to the view model's edit, delete, add and remove methods. Each card
 * keeps its expansion, edit-dialog and pending-delete flags in saveable state, while the dialogs
 * hold their drafts only in remembered state. Colour choice goes through a ColorPickerController,
 * and picking a standard group goes through an activity result contract.
 */
package app.telrozo.subjectlist

import android.graphics.Color
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.shared.data.models.NewSection
import com.welretra.android.shared.data.models.NewStandardGroupInstance
import com.welretra.android.shared.data.models.NewSubject
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.standards.search.StandardsSearchActivity
import com.welretra.telrozo.ui.subjects.list.ColorPickerController

/**
 * Loading is checked before emptiness, so an empty list that is still loading shows the spinner.
 * inlineCompact is passed down to force every card's standards area open.
 */
@Composable
fun SubjectListScreen(
    viewModel: SubjectsViewModel,
    colorPickerController: ColorPickerController,
    inlineCompact: Boolean = false,
) {
    // Before the LiveData emits, the default-constructed SubjectListState() is rendered as the
    // initial value, so its defaults decide the first frame.
    val uiState by viewModel.stateLiveData().observeAsState(SubjectListState())
    // The Scaffold's inner padding is ignored; the content fills the whole area.
    Scaffold { _ ->
        when {
            uiState.isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            }

            // This tests subjects, not sections. A non-empty list whose subjects all have no
            // sections takes the else branch and yields an empty grid.
            uiState.subjects.isEmpty() -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(R.drawable.vd_mr_chalk_no_subject),
                        contentDescription = stringResource(R.string.subjects_label_no_subjects),
                    )
                    Text(
                        text = stringResource(R.string.subjects_label_create_subject),
                        style = MaterialTheme.typography.subtitle1,
                    )
                }
            }

            else -> {
                // Each lambda passes its arguments unchanged to the matching view model method.
                SubjectList(
                    list = uiState.subjects,
                    controller = colorPickerController,
                    onEditSection = { subject, section ->
                        viewModel.editSection(subject, section)
                    },
                    onDeleteSection = { subject, section ->
                        viewModel.deleteSection(subject, section)
                    },
                    onAddStandard = { subject, id ->
                        viewModel.addStandardGroup(subject, id)
                    },
                    onRemoveStandard = { subject, instance ->
                        viewModel.removeStandardGroup(subject, instance)
                    },
                    inlineCompact = inlineCompact,
                )
            }
        }
    }
}

/**
 * Turns the subjects into one grid cell per (subject, section) pair and picks the column layout
 * from the available width.
 */
@Composable
private fun SubjectList(
    list: List<NewSubject>,
    controller: ColorPickerController,
    onEditSection: (NewSubject, NewSection) -> Unit,
    onDeleteSection: (NewSubject, NewSection) -> Unit,
    onAddStandard: (NewSubject, Long) -> Unit,
    onRemoveStandard: (NewSubject, NewStandardGroupInstance) -> Unit,
    inlineCompact: Boolean = false,
) {
    // Flatten subjects into (subject, section) pairs sorted by subject name, then section name
    val subjectSections = remember(list) {
        // The pairs are recomputed only when list changes. String comparison is case-sensitive:
        // sorting Math{B, A} and Art{C} gives (Art, C), (Math, A), (Math, B), while a lowercase
        // "art" would sort after "Math".
        list
            .flatMap { subj -> subj.sections.map { sec -> subj to sec } }
            .sortedWith(
                compareBy<Pair<NewSubject, NewSection>>({ it.first.name }, { it.second.name }),
            )
    }
    BoxWithConstraints {
        // constraints.maxWidth is in pixels, so the 600dp breakpoint is converted with the current
        // density first. At density 2.0, adaptive columns start above 1200px.
        val density = LocalDensity.current
        // Wide layouts get adaptive columns, narrow ones a single column
        val columns = if (constraints.maxWidth > with(density) { 600.dp.roundToPx() }) {
            // Adaptive fits as many columns of at least 384dp as the width allows. For example,
            // about 900dp of width gives two columns of roughly 446dp each.
            GridCells.Adaptive(384.dp)
        } else {
            GridCells.Fixed(1)
        }
        // The 84dp bottom padding leaves empty space after the last row, so it can scroll up past
        // the bottom edge.
        LazyVerticalGrid(
            columns = columns,
            contentPadding = PaddingValues(start = 4.dp, top = 4.dp, end = 4.dp, bottom = 84.dp),
        ) {
            // Each pair is destructured into its subject and section. inlineCompact arrives as
            // expanded, which shows the standards area whatever the card's own toggle says.
            items(subjectSections) { (subject, section) ->
                SectionCard(
                    section = section,
                    subject = subject,
                    controller = controller,
                    onEdit = onEditSection,
                    onDelete = onDeleteSection,
                    onAddStandard = onAddStandard,
                    onRemoveStandard = onRemoveStandard,
                    expanded = inlineCompact,
                )
            }
        }
    }
}

/**
 * Draws one section as a swipe-to-delete card. Tapping the header toggles the standards area, and
 * a long press opens the edit dialog.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
private fun SectionCard(
    section: NewSection,
    subject: NewSubject,
    controller: ColorPickerController,
    onEdit: (NewSubject, NewSection) -> Unit,
    onDelete: (NewSubject, NewSection) -> Unit,
    onAddStandard: (NewSubject, Long) -> Unit,
    onRemoveStandard: (NewSubject, NewStandardGroupInstance) -> Unit,
    expanded: Boolean = false,
) {
    val context = LocalContext.current
    // section.color must be hex digits without the leading '#', such as "3F51B5" becoming
    // "#3F51B5". Color.parseColor throws IllegalArgumentException on anything it cannot parse.
    val parsedColor = Color.parseColor("#" + section.color)
    val cardColor by animateColorAsState(ComposeColor(parsedColor))
    // The text colour is taken from the same parsed colour through contrastingForegroundColor. It
    // animates alongside the background, so both change together when the colour is edited.
    val contentColor by animateColorAsState(ComposeColor(parsedColor.contrastingForegroundColor(context)))
    // These flags use rememberSaveable, so expansion, an open edit dialog and a pending delete
    // survive configuration changes.
    var isExpanded by rememberSaveable { mutableStateOf(false) }
    var showEditDialog by rememberSaveable { mutableStateOf(false) }
    // Bridges the swipe gesture to the delete callback, which runs later from an effect in the
    // card content.
    var dismissedTop by rememberSaveable { mutableStateOf(false) }

    // A swipe only flags the section for deletion; the card itself snaps back
    val topDismissState = rememberDismissState(
        confirmStateChange = { value ->
            if (value != DismissValue.Default) {
                // Either direction counts. Returning false below vetoes the transition, so the
                // dismiss state never settles on a dismissed value.
                dismissedTop = true
            }
            false
        },
    )

    // With a 0.5 fractional threshold, the target value flips to dismissed only after the card is
    // dragged past half its width.
    SwipeToDismiss(
        state = topDismissState,
        dismissThresholds = { FractionalThreshold(0.5f) },
        background = {
            val direction = topDismissState.dismissDirection ?: return@SwipeToDismiss
            val swipeColor by animateColorAsState(
                when (topDismissState.targetValue) {
                    // The background stays grey until the swipe crosses the threshold, then
                    // animates to red so a release will delete.
                    DismissValue.Default -> colorResource(R.color.cool_grey_300)
                    else -> colorResource(R.color.danger_red)
                },
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(4.dp)
                    .background(swipeColor, MaterialTheme.shapes.medium)
                    .padding(8.dp),
                contentAlignment = if (direction == DismissDirection.StartToEnd) {
                    // The delete icon sits on the side being uncovered: at the start edge for a
                    // left-to-right swipe, otherwise at the end.
                    Alignment.CenterStart
                } else {
                    Alignment.CenterEnd
                },
            ) {
                // The tint is fixed white against both the grey and the red backgrounds.
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = stringResource(R.string.subjects_action_delete),
                    tint = ComposeColor.White,
                )
            }
        },
        dismissContent = {
            Card(
                modifier = Modifier.padding(4.dp),
                border = if (subject.isTeaching) null else BorderStroke(1.dp, cardColor),
            ) {
                // The Card itself outlines non-teaching subjects with a 1dp border in the section
                // colour, while teaching subjects get no border.
                Column {
                    // The header holds the subject name and section name. It fills the card width,
                    // so the tap and long-press targets span the whole header.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .combinedClickable(
                                onClick = { isExpanded = !isExpanded },
                                onLongClick = { showEditDialog = true },
                            )
                            .background(cardColor)
                            .padding(16.dp),
                    ) {
                        Text(
                            text = subject.name,
                            style = MaterialTheme.typography.h6,
                            color = contentColor,
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = section.name,
                            style = MaterialTheme.typography.subtitle2,
                            color = contentColor,
                        )
                    }
                    // Either the card's own toggle or the caller's expanded flag shows the
                    // standards area; the flag cannot collapse a card that was tapped open.
                    if (isExpanded || expanded) {
                        StandardsArea(
                            subject = subject,
                            onAdd = onAddStandard,
                            onRemove = onRemoveStandard,
                        )
                    }
                }
                // The dialog closes itself before forwarding the edited copies, so a save and a
                // cancel both leave showEditDialog false.
                if (showEditDialog) {
                    EditSectionDialog(
                        section = section,
                        subject = subject,
                        controller = controller,
                        onDismiss = { showEditDialog = false },
                        onSave = { editedSubject, editedSection ->
                            showEditDialog = false
                            onEdit(editedSubject, editedSection)
                        },
                    )
                }
                // The delete runs from an effect rather than inside the dismiss state's confirm
                // callback. There is no confirmation step before onDelete.
                if (dismissedTop) {
                    LaunchedEffect(Unit) {
                        // Clearing the flag first removes this branch on the next recomposition. A
                        // later swipe then re-enters it with a new LaunchedEffect and fires once
                        // more.
                        dismissedTop = false
                        onDelete(subject, section)
                    }
                }
            }
        },
    )
}

/**
 * Lists the subject's standard group instances and ends with a row that opens the standards search
 * to add another.
 */
@Composable
private fun StandardsArea(
    subject: NewSubject,
    onAdd: (NewSubject, Long) -> Unit,
    onRemove: (NewSubject, NewStandardGroupInstance) -> Unit,
) {
    // The contract is launched with Unit and returns a nullable id. A null result, such as backing
    // out of the search, skips onAdd.
    val addLauncher = rememberLauncherForActivityResult(contract = StandardsSearchActivity.standardGroupContract) { selectedId ->
        selectedId?.let { onAdd(subject, it) }
    }
    Column {
        // Instances are shown in the order stored on the subject, without sorting.
        subject.standardGroupInstances.forEach { instance ->
            StandardRow(instance, onRemove = { onRemove(subject, instance) })
        }
        // The whole padded row is the click target. Each tap launches the search activity again.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { addLauncher.launch(Unit) }
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = stringResource(R.string.subjects_label_standards_add),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = stringResource(R.string.subjects_label_curriculum_set))
        }
    }
}

/**
 * A single standard group line. Tapping it asks for confirmation before calling onRemove.
 */
@Composable
private fun StandardRow(
    instance: NewStandardGroupInstance,
    onRemove: () -> Unit,
) {
    // This uses plain remember, not rememberSaveable, so an open confirmation dialog closes on a
    // configuration change.
    var showRemoveDialog by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { showRemoveDialog = true }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = stringResource(R.string.subjects_label_curriculum_set),
            tint = colorResource(R.color.green_300),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = instance.name,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    // OK closes the dialog and then calls onRemove. Cancel and a tap outside only close it.
    if (showRemoveDialog) {
        AlertDialog(
            onDismissRequest = { showRemoveDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showRemoveDialog = false
                    onRemove()
                }) {
                    Text(text = stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showRemoveDialog = false }) {
                    Text(text = stringResource(android.R.string.cancel))
                }
            },
            title = { Text(text = stringResource(R.string.remove_standard_title)) },
            text = { Text(text = stringResource(R.string.remove_standard_message)) },
        )
    }
}

/**
 * Edits the subject name, section name and section colour as local drafts and reports them only
 * when OK is pressed. The drafts use remember without keys and the dialog leaves composition when
 * closed, so each opening starts again from the current subject and section.
 */
@Composable
private fun EditSectionDialog(
    section: NewSection,
    subject: NewSubject,
    controller: ColorPickerController,
    onDismiss: () -> Unit,
    onSave: (NewSubject, NewSection) -> Unit,
) {
    val context = LocalContext.current
    var colorHex by remember { mutableStateOf(section.color) }
    // The preview follows colorHex, so a value from the picker must use the same '#'-less hex
    // format as section.color, or parseColor throws.
    val parsedColor = Color.parseColor("#$colorHex")
    val cardColor by animateColorAsState(ComposeColor(parsedColor))
    val contentColor by animateColorAsState(ComposeColor(parsedColor.contrastingForegroundColor(context)))
    // TextFieldValue keeps cursor and selection along with the text; only .text is used when
    // saving.
    var nameText by remember { mutableStateOf(TextFieldValue(subject.name)) }
    var sectionNameText by remember { mutableStateOf(TextFieldValue(section.name)) }
    // OK builds copies in which only the subject name and the section name and colour change, and
    // every other field is carried over. Dismissing or cancelling discards all three drafts.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                onSave(
                    subject.copy(name = nameText.text),
                    section.copy(name = sectionNameText.text, color = colorHex),
                )
            }) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(android.R.string.cancel))
            }
        },
        title = { Text(text = stringResource(R.string.edit_section)) },
        text = {
            CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                // The surrounding provider lowers the content alpha to medium for the dialog body.
                Column {
                    OutlinedTextField(
                        value = nameText,
                        onValueChange = { nameText = it },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    OutlinedTextField(
                        value = sectionNameText,
                        onValueChange = { sectionNameText = it },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(cardColor, MaterialTheme.shapes.medium)
                            .clickable {
                                // The picker starts from the current draft, and its callback only
                                // updates colorHex. The preview recolours at once, but nothing is
                                // saved until OK.
                                controller.showColorPicker(colorHex) { picked -> colorHex = picked }
                            }
                            .padding(16.dp),
                    ) {
                        // The hex code is shown with the '#' added back, in the contrasting
                        // colour, so it stays readable on the preview.
                        Text(
                            text = "#$colorHex",
                            color = contentColor,
                        )
                    }
                }
            }
        },
    )
}
