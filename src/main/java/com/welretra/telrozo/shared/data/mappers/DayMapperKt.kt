/*
 * Converts day data between network, local row and public forms. A network day becomes a local row
 * stamped with the given lastUpdate, with its sticky note reduced to its contents and its off day
 * split into id and name. A local row becomes a public day together with lessons the caller
 * supplies. A network day can also go straight to public form, stamped with the current time, with
 * each lesson plan mapped using its 0-based list position.
 */
package com.welretra.telrozo.shared.data.mappers

import com.welretra.android.shared.data.date.ChalkDate
import com.welretra.telrozo.shared.data.local.Day
import com.welretra.telrozo.shared.data.models.LessonPlan
import com.welretra.telrozo.shared.data.models.OffDay
import com.welretra.telrozo.shared.data.models.StickyNote
import com.soywiz.klock.DateTime

/**
 * Map a [com.welretra.telrozo.shared.data.network.models.Day] to a local [Day]
 */
fun com.welretra.telrozo.shared.data.network.models.Day.mapToLocal(
  lastUpdate: DateTime
) = Day(
  date,
  semesterId,
  semesterRotation,
  semesterDaysTeaching,
  isWorkingDay,
  isSpecialDay,
  rotationName,
  previousDay,
  nextDay,
  ChalkDate.wrap(lastUpdate),
  stickyNote.contents,
  offDay?.id,
  offDay?.name
)

/**
 * Map a [Day] to public [com.welretra.telrozo.shared.data.models.Day]
 */
fun Day.mapToPublic(
  lessons: List<LessonPlan>
) = com.welretra.telrozo.shared.data.models.Day(
  date.dateTime,
  semesterId,
  semesterRotation,
  semesterDaysTeaching,
  isWorkingDay,
  isSpecialDay,
  rotationName,
  previousDay?.dateTime,
  nextDay?.dateTime,
  lastUpdate.dateTime,
  lessons,
  StickyNote(stickyNote),
  offDayId?.let {
    // An off day is built only when offDayId is set, and a missing name becomes an empty string.
    OffDay(
      it,
      offDayName ?: ""
    )
  }
)

/**
 * Map a [com.welretra.telrozo.shared.data.network.models.Day] to a [com.welretra.telrozo.shared.data.models.Day]
 */
fun com.welretra.telrozo.shared.data.network.models.Day.mapToPublic() = com.welretra.telrozo.shared.data.models.Day(
  date.dateTime,
  semesterId,
  semesterRotation,
  semesterDaysTeaching,
  isWorkingDay,
  isSpecialDay,
  rotationName,
  previousDay?.dateTime,
  nextDay?.dateTime,
  DateTime.now(),
  lessonPlans.mapIndexed { index, lessonPlan ->
    lessonPlan.mapToPublic(index)
  },
  StickyNote(stickyNote.contents),
  offDay?.let { OffDay(it.id, it.name) }
)
