/*
 * Declares the Koin module that tells the dependency container how to build the app's screen
 * presenters, view models and two repositories. Each entry calls get() to pull its collaborators
 * from the container by type. Every such type therefore needs a definition in the loaded modules,
 * or resolution fails when the entry is first requested. Entries declared with factory build a new
 * instance on every request. Entries declared with viewModel are kept in the owning screen's
 * ViewModelStore and live as long as it does. Entries with destructured parameters expect the
 * caller to pass them through parametersOf, in the same order.
 */
package app.di2

import app.lessonplan.template.ApplyTemplatePresenter
import app.attachments.AttachmentsViewModel
import attach.AttachTemplatePresenter
import com.welretra.telrozo.data.models.Resource
import com.welretra.telrozo.data.network.ResourceApi
import com.welretra.telrozo.data.parcels.SimpleLessonParcel
import com.welretra.telrozo.ui.importresource.sharetypeselector.ShareTypeSelectorViewModel
import com.welretra.telrozo.ui.importresource.tagselector.TagSelectorViewModel
import com.welretra.telrozo.ui.planner.day.DayPresenter
import com.welretra.telrozo.ui.semesters.edit.EditSemesterPresenter
import com.welretra.telrozo.ui.templates.list.TemplateListPresenter
import telrozo.copymove.CopyMovePresenter
import app.telrozo.editclass.EditClassPresenter
import editlesson.presenter.EditLessonPresenter
import editschedule.EditScheduleViewModel
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.dorderex.DordeRexViewModel
import app.telrozo.resources.ResourceImportViewModel
import app.semester.list.SemesterListPresenter
import settings.PlanboardSettingsRepository
import setup.SetupRepository
import g6.SetupSemesterPresenter
import standards.StandardsViewModel
import standards.search.ui.StandardsSearchPresenter
import app.telrozo.subjectlist.SubjectsViewModel
import app.templateedit.TemplateEditPresenter
import com.soywiz.klock.DateTime
import app.timetable.presenter.TimetablePresenter
import units.UnitIdParam
import planner.weekpager.WeekPresenter

val appModule = module {
    // The lesson parcel must be passed when the view model is injected; Koin reads it from the
    // parameter holder by position, so injecting without it fails at creation time.
    viewModel { (parcel: SimpleLessonParcel) ->
        AttachmentsViewModel(
            lessonParcel = parcel,
            analyticsManager = get(),
            attachmentService = get(),
        )
    }

    // As a factory, each screen that injects this presenter gets its own instance, so no presenter
    // state is shared between screens.
    factory {
        CopyMovePresenter(
            analyticsManager = get(),
            scheduleApi = get(),
            lessonPlanService = get(),
        )
    }

    factory {
        EditLessonPresenter(
            lessonPlanService = get(),
            dayService = get(),
            unitService = get(),
            analyticsManager = get(),
        )
    }

    // UnitIdParam is created with a caller-supplied Long as its first injection parameter, plus
    // the unit service from the container.
    viewModel { (unitId: Long) ->
        UnitIdParam(
            unitId = unitId,
            unitService = get(),
        )
    }

    factory {
        ApplyTemplatePresenter(
            templateApi = get(),
            lessonPlanService = get(),
        )
    }

    viewModel {
        DordeRexViewModel(
            resourceApi = get(),
        )
    }

    // Two parameters are read by position, resource first and parcel second, so the caller must
    // write parametersOf(resource, parcel) in that order.
    viewModel { (resource: Resource, parcel: SimpleLessonParcel) ->
        ResourceImportViewModel(
            resource = resource,
            target = parcel,
            resourceApi = get(),
            lessonPlanService = get(),
            analyticsManager = get(),
        )
    }

    viewModel {
        ShareTypeSelectorViewModel(
            resourceApi = get(),
        )
    }

    // The starting search request comes from the caller, and the resource API comes from the
    // container.
    viewModel { (request: ResourceApi.SearchRequest) ->
        TagSelectorViewModel(
            initialSearchRequest = request,
            resourceApi = get(),
        )
    }

    factory {
        DayPresenter(
            dayService = get(),
            lessonPlanService = get(),
            analyticsManager = get(),
        )
    }

    factory {
        WeekPresenter(
            weekService = get(),
            lessonPlanService = get(),
        )
    }

    factory {
        EditSemesterPresenter(
            resources = get(),
            semesterApi = get(),
            analyticsManager = get(),
            dayService = get(),
        )
    }

    factory {
        SemesterListPresenter(
            session = get(),
        )
    }

    // This repository is a factory rather than a single shared instance, so each injection site
    // gets its own copy.
    factory {
        PlanboardSettingsRepository(
            api = get(),
            session = get(),
        )
    }

    factory {
        SetupSemesterPresenter(
            semesterApi = get(),
            session = get(),
            analyticsManager = get(),
        )
    }

    // The app identifier is resolved by the named qualifier rather than by type. It only matches a
    // definition registered under exactly this name.
    factory {
        SetupRepository(
            api = get(),
            session = get(),
            analytics = get(),
            appIdentifier = get(named("app_identifier")),
        )
    }

    // Like the attachments entry, this expects the lesson parcel as the first injection parameter.
    viewModel { (parcel: SimpleLessonParcel) ->
        StandardsViewModel(
            simpleLesson = parcel,
            connectivityObserver = get(),
            standardInstanceService = get(),
            standardService = get(),
            subjectService = get(),
        )
    }

    factory {
        StandardsSearchPresenter(
            api = get(),
        )
    }

    viewModel {
        SubjectsViewModel(
            subjectService = get(),
            dayService = get(),
            analyticsManager = get(),
            session = get(),
        )
    }

    factory {
        AttachTemplatePresenter(
            session = get(),
            templateApi = get(),
            subjectApi = get(),
            resources = get(),
            dayService = get(),
        )
    }

    factory {
        TemplateEditPresenter(
            analyticsManager = get(),
            templateApi = get(),
            dayService = get(),
        )
    }

    factory {
        TemplateListPresenter(
            templateApi = get(),
            dayService = get(),
        )
    }

    factory {
        EditClassPresenter(
            resources = get(),
            session = get(),
            analyticsManager = get(),
        )
    }

    factory {
        TimetablePresenter(
            session = get(),
            scheduleApi = get(),
            semesterApi = get(),
            dayService = get(),
        )
    }

    // The schedule date is a klock DateTime supplied by the caller. It comes last in the
    // constructor but is still the first and only injection parameter.
    viewModel { (instant: DateTime) ->
        EditScheduleViewModel(
            session = get(),
            scheduleService = get(),
            sectionService = get(),
            scheduleDate = instant,
        )
    }
}
