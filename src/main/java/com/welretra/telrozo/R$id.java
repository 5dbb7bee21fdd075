/*
 * Integer IDs for views and menu items. Layout XML gives a view one of these IDs, and code finds
 * that view with findViewById(id) on the inflated hierarchy; the call returns null when no view
 * there has the ID. Menu items get their IDs the same way and are matched against
 * MenuItem.getItemId(). The values are compile-time constants, so they can serve as case labels in
 * a switch over such IDs.
 */
package com.welretra.telrozo;

/**
 * Only the int lives here, and nothing ties an ID to one layout: the same ID can appear in several
 * layouts and resolves to whichever view the current hierarchy holds.
 */
public final class R$id {
  /**
   * When these IDs are compared in onOptionsItemSelected, returning true marks the selection as
   * handled, and returning false lets the host pass it on to other handlers.
   */
  public static final int action_delete=0x7f0a003a;

  public static final int action_edit_schedule=0x7f0a003c;

  public static final int action_export_day_pdf=0x7f0a003d;

  public static final int action_export_week_pdf=0x7f0a003e;

  public static final int action_make_offday=0x7f0a0040;

  public static final int action_offline_info=0x7f0a0046;

  public static final int action_remove_offday=0x7f0a0047;

  public static final int action_rotation=0x7f0a0048;

  public static final int action_search=0x7f0a0049;

  public static final int addAttachmentButton=0x7f0a004f;

  public static final int addButton=0x7f0a0050;

  public static final int addClassButton=0x7f0a0051;

  public static final int addNonTeachingBlockButton=0x7f0a0052;

  public static final int addSemesterButton=0x7f0a0053;

  public static final int addSubjectButton=0x7f0a0054;

  public static final int addTemplateButton=0x7f0a0055;

  public static final int appBarLayout=0x7f0a0061;

  public static final int assignTemplate=0x7f0a0064;

  public static final int attachmentsButton=0x7f0a0066;

  public static final int avatar=0x7f0a006c;

  public static final int box=0x7f0a0074;

  public static final int bubbleTextView=0x7f0a007d;

  public static final int buttonContainer=0x7f0a007e;

  public static final int calendar=0x7f0a0080;

  public static final int card=0x7f0a0083;

  public static final int chat=0x7f0a008d;

  public static final int chooseTemplate=0x7f0a0095;

  public static final int classTime=0x7f0a0098;

  public static final int code=0x7f0a009d;

  public static final int colorPickerButton=0x7f0a00a0;

  public static final int composeView=0x7f0a00a3;

  public static final int congratulationsText=0x7f0a00a7;

  public static final int contact=0x7f0a00a9;

  /**
   * When an ID is given to FragmentTransaction.add or replace, a view with that ID must exist in
   * the activity's current layout when the transaction runs; otherwise the fragment manager throws
   * IllegalArgumentException for a missing view.
   */
  public static final int container=0x7f0a00aa;

  public static final int content=0x7f0a00ab;

  public static final int copy=0x7f0a00b0;

  public static final int copyLesson=0x7f0a00b1;

  public static final int copyMove=0x7f0a00b2;

  public static final int createSemesterButton=0x7f0a00b5;

  public static final int createSubjectButton=0x7f0a00b6;

  public static final int creator=0x7f0a00b7;

  public static final int customColorIcon=0x7f0a00b9;

  public static final int dateDescription=0x7f0a00bd;

  public static final int datePage=0x7f0a00be;

  public static final int dateTextView=0x7f0a00bf;

  public static final int dates=0x7f0a00c1;

  public static final int daysDescription=0x7f0a00c2;

  public static final int daysPage=0x7f0a00c3;

  public static final int daysTaught=0x7f0a00c4;

  public static final int delete=0x7f0a00cb;

  public static final int description=0x7f0a00cd;

  public static final int detailContainer=0x7f0a00d3;

  /**
   * divider through divider5 are six consecutive values, 0x7f0a00db to 0x7f0a00e0, but each is
   * still its own ID; in a layout that defines only some of them, lookups for the rest return
   * null.
   */
  public static final int divider=0x7f0a00db;

  public static final int divider1=0x7f0a00dc;

  public static final int divider2=0x7f0a00dd;

  public static final int divider3=0x7f0a00de;

  public static final int divider4=0x7f0a00df;

  public static final int divider5=0x7f0a00e0;

  public static final int drawer=0x7f0a00e8;

  public static final int editButton=0x7f0a00ef;

  public static final int editor=0x7f0a00f1;

  public static final int editorToolbar=0x7f0a00f2;

  public static final int email=0x7f0a00f6;

  public static final int emailPage=0x7f0a00f8;

  /**
   * emptyState (0x7f0a00f9) and empty_state (0x7f0a00fb) are different IDs despite their similar
   * names, so looking one up in a layout that uses the other returns null. The same holds for
   * recyclerView and recycler_view, swipeRefresh and swipe_refresh, and lessonPreview and
   * lesson_preview.
   */
  public static final int emptyState=0x7f0a00f9;

  public static final int emptyText=0x7f0a00fa;

  public static final int empty_state=0x7f0a00fb;

  public static final int endDate=0x7f0a00fd;

  public static final int endTime=0x7f0a00fe;

  public static final int errorTextView=0x7f0a0108;

  public static final int expandIndicator=0x7f0a010b;

  public static final int fakeDateField=0x7f0a0111;

  public static final int filter_chip=0x7f0a0116;

  public static final int firstName=0x7f0a0117;

  public static final int firstNamePage=0x7f0a0118;

  /**
   * The weekday IDs are not contiguous: friday is 0x7f0a0127, monday 0x7f0a01af and tuesday
   * 0x7f0a02d0. Code cannot step from one day's view to the next by adding to an ID and has to
   * list all seven explicitly.
   */
  public static final int friday=0x7f0a0127;

  public static final int header_text_view=0x7f0a0133;

  public static final int icon=0x7f0a013b;

  public static final int icon_image_view=0x7f0a013e;

  public static final int importLesson=0x7f0a0144;

  public static final int import_button=0x7f0a0145;

  public static final int lastName=0x7f0a0153;

  public static final int lastNamePage=0x7f0a0154;

  public static final int lessonBackground=0x7f0a015b;

  public static final int lessonContainer=0x7f0a015c;

  public static final int lessonPreview=0x7f0a015d;

  public static final int lessonSection=0x7f0a015e;

  public static final int lessonTime=0x7f0a015f;

  public static final int lessonTimer=0x7f0a0160;

  public static final int lessonTitle=0x7f0a0161;

  public static final int lesson_preview=0x7f0a0162;

  public static final int listContainer=0x7f0a0167;

  public static final int loading=0x7f0a016c;

  public static final int loadingView=0x7f0a016d;

  public static final int logOut=0x7f0a016e;

  public static final int menuSpinner=0x7f0a01aa;

  public static final int meta_text_view=0x7f0a01ac;

  public static final int monday=0x7f0a01af;

  public static final int move=0x7f0a01b8;

  public static final int moveLesson=0x7f0a01b9;

  public static final int mrChalk=0x7f0a01ba;

  public static final int name=0x7f0a01d5;

  public static final int nameDescription=0x7f0a01d6;

  public static final int namePage=0x7f0a01d7;

  public static final int name_text_view=0x7f0a01d9;

  public static final int navigation=0x7f0a01da;

  public static final int nextButton=0x7f0a01e4;

  public static final int nextDescription=0x7f0a01e5;

  public static final int nextPage=0x7f0a01e6;

  public static final int nextText=0x7f0a01e7;

  public static final int noteContent=0x7f0a01eb;

  public static final int off_day_name_edit_text=0x7f0a01f0;

  public static final int offdayName=0x7f0a01f1;

  public static final int offdayTextView=0x7f0a01f2;

  public static final int offline_state=0x7f0a01f3;

  public static final int optionsButton=0x7f0a01f6;

  /**
   * The platform saves and restores view state, such as typed text, only for views that have an
   * ID, and it keys that state by ID. If two views in one hierarchy share an ID, they overwrite
   * each other's saved state.
   */
  public static final int password=0x7f0a0201;

  public static final int passwordConfirmation=0x7f0a0202;

  public static final int passwordConfirmationPage=0x7f0a0203;

  public static final int passwordConfirmationWrapper=0x7f0a0204;

  public static final int passwordPage=0x7f0a0205;

  public static final int passwordWrapper=0x7f0a0206;

  /**
   * phoneTabs (0x7f0a020d), tabs (0x7f0a028d) and toolbarTabs (0x7f0a02c2) are three separate IDs,
   * so a lookup only succeeds with the exact one the inflated layout uses.
   */
  public static final int phoneTabs=0x7f0a020d;

  public static final int planner=0x7f0a020f;

  public static final int recyclerView=0x7f0a021d;

  public static final int recycler_view=0x7f0a021e;

  public static final int resource_recycler_view=0x7f0a0220;

  public static final int rotation=0x7f0a0226;

  public static final int rotationDescription=0x7f0a0227;

  public static final int rotationPage=0x7f0a0228;

  public static final int rotationSpinner=0x7f0a0229;

  public static final int saturday=0x7f0a022c;

  public static final int save=0x7f0a022d;

  public static final int savingTemplate=0x7f0a0230;

  public static final int search=0x7f0a0239;

  public static final int search_edit_text=0x7f0a023f;

  public static final int sectionName=0x7f0a0246;

  public static final int selection=0x7f0a024b;

  public static final int selection_icon=0x7f0a024c;

  public static final int semesterStatus=0x7f0a024e;

  public static final int semesters=0x7f0a024f;

  public static final int settings=0x7f0a0250;

  public static final int setupCompleteText=0x7f0a0251;

  public static final int setupTapTarget=0x7f0a0252;

  public static final int shareLesson=0x7f0a0253;

  public static final int shareLessonLink=0x7f0a0254;

  public static final int shareLessonPdf=0x7f0a0255;

  public static final int share_type_chip=0x7f0a0256;

  public static final int shiftBackward=0x7f0a0257;

  public static final int shiftForward=0x7f0a0258;

  public static final int shiftLessonBackward=0x7f0a0259;

  public static final int shiftLessonForward=0x7f0a025a;

  public static final int showAttachments=0x7f0a025c;

  public static final int showStandards=0x7f0a025f;

  public static final int standardGroupName=0x7f0a0275;

  public static final int standardsButton=0x7f0a0276;

  public static final int startDate=0x7f0a0278;

  public static final int startTime=0x7f0a027a;

  public static final int statusText=0x7f0a027f;

  public static final int subjects=0x7f0a0283;

  public static final int subjectsSelected=0x7f0a0284;

  public static final int sunday=0x7f0a0287;

  public static final int support=0x7f0a0288;

  public static final int swipeRefresh=0x7f0a0289;

  public static final int swipe_refresh=0x7f0a028a;

  public static final int tabs=0x7f0a028d;

  public static final int tag_option_recycler_view=0x7f0a0295;

  public static final int tag_selection_recycler_view=0x7f0a0297;

  public static final int tags_chip=0x7f0a029d;

  public static final int templates=0x7f0a029e;

  public static final int templatesContainer=0x7f0a029f;

  public static final int termsCheckBox=0x7f0a02a0;

  public static final int termsTextView=0x7f0a02a1;

  public static final int thursday=0x7f0a02b6;

  public static final int tickets=0x7f0a02b7;

  public static final int timetable=0x7f0a02b9;

  public static final int title=0x7f0a02ba;

  public static final int toggle=0x7f0a02bd;

  public static final int toolbar=0x7f0a02be;

  public static final int toolbarSpinner=0x7f0a02bf;

  public static final int toolbarSpinnerEdit=0x7f0a02c0;

  public static final int toolbarSubtitle=0x7f0a02c1;

  public static final int toolbarTabs=0x7f0a02c2;

  public static final int toolbarTitle=0x7f0a02c3;

  public static final int topBar=0x7f0a02c5;

  public static final int tuesday=0x7f0a02d0;

  public static final int tweetButton=0x7f0a02d3;

  public static final int unitNumber=0x7f0a02d7;

  /**
   * viewPager (0x7f0a02df) and viewPagerLandscape (0x7f0a02e0) are separate IDs. If different
   * layouts each hold only one of them, code has to check which lookup returns non-null.
   */
  public static final int viewPager=0x7f0a02df;

  public static final int viewPagerLandscape=0x7f0a02e0;

  public static final int wednesday=0x7f0a02ea;

  public static final int weekView=0x7f0a02ec;

  public static final int welcomeEmailText=0x7f0a02ed;

  public static final int welcomePage=0x7f0a02ee;

  public static final int welcomeText=0x7f0a02ef;

  public static final int whiteBackground=0x7f0a02f0;

  public static final int widgetContainer=0x7f0a02f2;

  public static final int widgetListView=0x7f0a02f3;

  public static final int wowo=0x7f0a02f6;
}
