/*
 * Stand-in for the app's backend server, which can't be had here: its in-memory state, and the
 * calendar arithmetic (semester days, rotation days, lesson plan numbers) that the day, week,
 * schedule and lesson plan answers are computed from. BackendServer is the HTTP side.
 */
package com.welretra.stubs.backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.*;

/** Everything the stand-in backend knows; a new one per server start or reset. */
final class Store {
  static final class User {
    long id; String email, password, firstName, lastName, role;
    int setup; boolean alphaDayCycle, offdaysAffectRotation, androidWalkthrough; // telrozo settings
    final Map<String, Boolean> features = new LinkedHashMap<>(); // e.g. "read-only"
  }
  static final class Semester {
    long id, userId; String name; LocalDate start, end; int daysWorking, rotation;
    List<List<Period>> schedules = new ArrayList<>(); // the timetable: one period list per rotation day
  }
  static final class Period { long sectionId; LocalTime start, end; String color = "", prettyName = ""; boolean teaching = true; }
  static final class Subject {
    long id, semesterId; String name = "", color = ""; boolean teaching = true;
    final Map<Long, Long> groups = new LinkedHashMap<>(); // standard group instance id -> standard group id
  }
  static final class Section { long id, subjectId; String name = "", color = ""; boolean teaching = true; }
  static final class Unit { long id, subjectId; Long versionedUnitId; double number; String title = "", color = ""; }
  static final class Template {
    long id, userId; String name = "", content = "", ownerType = "User"; Instant created = Instant.now(), updated = created;
    final Map<Long, Long> instances = new LinkedHashMap<>(); // subject id -> template instance id
  }
  static final class Plan {
    long id, sectionId; int number; String title = "", contents, uuid; Long unitId, versionedUnitId;
    List<Attachment> attachments = new ArrayList<>();
    Map<Long, Long> standards = new LinkedHashMap<>(); // standard instance id -> standard id
    Instant created = Instant.now(), updated = created;
  }
  static final class Attachment { long id; String name, type, contentType, secret; byte[] data; }
  static final class OffDay { long id, semesterId; LocalDate date; String name; }
  static final class Sticky { final long id; String contents; Sticky(long id) { this.id = id; } }
  static final class Group { long id; String name, creatorName; boolean official; List<Standard> standards = new ArrayList<>(); }
  record Standard(long id, String code, String description) {}

  /** One period of a computed day, with the section's meeting count there: the lesson plan number. */
  record Slot(Period period, int number) {}
  /** A computed day of a semester; rot is the 0-based day of the rotation cycle, -1 for none. */
  static final class DayInfo {
    LocalDate date; Semester sem; boolean maskDay, special; int rot = -1; OffDay off;
    final List<Slot> slots = new ArrayList<>();
  }

  private long nextId = 1;
  final List<User> users = new ArrayList<>();
  final Map<String, User> tokens = new HashMap<>(), magicTokens = new LinkedHashMap<>();
  final Map<Long, Semester> semesters = new LinkedHashMap<>();
  final Map<Long, Subject> subjects = new LinkedHashMap<>();
  final Map<Long, Section> sections = new LinkedHashMap<>();
  final Map<Long, Unit> units = new LinkedHashMap<>();
  final Map<Long, Template> templates = new LinkedHashMap<>();
  final Map<String, Plan> plans = new LinkedHashMap<>();           // key(section id, number)
  final Map<Long, OffDay> offDays = new LinkedHashMap<>();
  final Map<String, Sticky> stickies = new HashMap<>();             // key(user, date), as the two below
  final Map<String, List<Period>> daySchedules = new HashMap<>();
  final Map<String, Integer> rotationOverrides = new HashMap<>();
  final Map<Long, Group> groups = new LinkedHashMap<>();
  final Map<Long, String[]> standards = new HashMap<>();            // id -> {code, description}
  final Map<String, Long> institutions = new HashMap<>();           // email domain -> institution id

  Store() {
    for (Group g : loadGroups()) {
      groups.put(g.id, g);
      g.standards.forEach(s -> standards.put(s.id(), new String[] {s.code(), s.description()}));
    }
  }

  long id() { return nextId++; }
  static String key(User u, LocalDate d) { return u.id + "@" + d; }
  static String key(long sectionId, int number) { return sectionId + "#" + number; }

  User userByEmail(String email) {
    return users.stream().filter(u -> email != null && u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
  }
  /** A teacher's institution: one for each email domain, numbered when first met. */
  static String domain(User u) { return u.email.substring(u.email.indexOf('@') + 1).toLowerCase(Locale.ROOT); }
  long institution(User u) { return institutions.computeIfAbsent(domain(u), d -> id()); }
  List<Semester> semestersOf(User u) { return semesters.values().stream().filter(s -> s.userId == u.id).toList(); }
  List<Subject> subjectsOf(Semester s) { return subjects.values().stream().filter(x -> x.semesterId == s.id).toList(); }
  List<Section> sectionsOf(Subject s) { return sections.values().stream().filter(x -> x.subjectId == s.id).toList(); }
  List<Unit> unitsOf(Subject s) { return units.values().stream().filter(x -> x.subjectId == s.id).toList(); }
  Subject subjectOf(Section s) { return subjects.get(s.subjectId); }
  Plan plan(long sectionId, int number) { return plans.get(key(sectionId, number)); }
  Template templateOf(Subject s) { return templates.values().stream().filter(t -> t.instances.containsKey(s.id)).findFirst().orElse(null); }

  /** The id of the user owning a semester, subject, section, template, plan or off day. */
  long owner(Object o) {
    if (o instanceof Semester s) return s.userId;
    if (o instanceof Template t) return t.userId;
    if (o instanceof Subject x) return owner(semesters.get(x.semesterId));
    if (o instanceof Section s) return owner(subjects.get(s.subjectId));
    if (o instanceof Plan p) return owner(sections.get(p.sectionId));
    return owner(semesters.get(((OffDay) o).semesterId));
  }

  Plan planOrNew(long sectionId, int number) {
    return plans.computeIfAbsent(key(sectionId, number), k -> {
      Plan p = new Plan();
      p.id = id(); p.sectionId = sectionId; p.number = number;
      return p;
    });
  }

  /** Copies title, contents, unit (within one subject only), attachments and standards onto another plan. */
  void copyPlan(Plan from, Plan to) {
    to.title = from.title; to.contents = from.contents; to.unitId = from.unitId; to.versionedUnitId = from.versionedUnitId;
    to.attachments = new ArrayList<>();
    for (Attachment a : from.attachments) {
      Attachment c = new Attachment();
      c.id = id(); c.name = a.name; c.type = a.type; c.contentType = a.contentType; c.data = a.data;
      c.secret = UUID.randomUUID().toString();
      to.attachments.add(c);
    }
    to.standards = new LinkedHashMap<>();
    from.standards.values().forEach(s -> to.standards.put(id(), s));
    to.updated = Instant.now();
    keepUnitInSubject(to);
  }

  /** Moves a plan record, keeping its id, attachments and live link, to another section and number. */
  void move(Plan p, long sectionId, int number) {
    plans.remove(key(p.sectionId, p.number));
    p.sectionId = sectionId; p.number = number; p.updated = Instant.now();
    keepUnitInSubject(p);
    plans.put(key(sectionId, number), p);
  }

  private void keepUnitInSubject(Plan p) {
    Unit unit = p.unitId == null ? null : units.get(p.unitId);
    if (unit != null && unit.subjectId != sections.get(p.sectionId).subjectId) p.unitId = p.versionedUnitId = null;
  }

  /** Renumbers every plan of the section from `from` on by delta (+1: one meeting later, -1: earlier). */
  void shift(long sectionId, int from, int delta) {
    List<Plan> moving = plans.values().stream().filter(p -> p.sectionId == sectionId && p.number >= from)
      .sorted(Comparator.comparingInt(p -> -delta * p.number)).toList();
    for (Plan p : moving) {
      plans.remove(key(sectionId, p.number));
      p.number += delta;
      plans.put(key(sectionId, p.number), p);
    }
  }

  void deleteSection(Section s) {
    sections.remove(s.id);
    plans.values().removeIf(p -> p.sectionId == s.id);
    semesters.values().forEach(sem -> sem.schedules.forEach(day -> day.removeIf(p -> p.sectionId == s.id)));
    daySchedules.values().forEach(day -> day.removeIf(p -> p.sectionId == s.id));
  }

  void deleteSubject(Subject s) {
    sectionsOf(s).forEach(this::deleteSection);
    units.values().removeIf(u -> u.subjectId == s.id);
    templates.values().forEach(t -> t.instances.remove(s.id));
    subjects.remove(s.id);
  }

  void deleteSemester(Semester s) {
    subjectsOf(s).forEach(this::deleteSubject);
    offDays.values().removeIf(o -> o.semesterId == s.id);
    semesters.remove(s.id);
  }

  // ---- calendar

  /** A bit per weekday: Sunday 64, Monday 32 ... Saturday 1, as Semester.isWorkingDay in the app reads it. */
  static boolean maskDay(int mask, LocalDate d) { return (mask & (1 << (6 - d.getDayOfWeek().getValue() % 7))) != 0; }
  static int daysPerWeek(Semester s) { return Integer.bitCount(s.daysWorking & 127); }
  /** Days in the rotation: a positive rotation is an N-day cycle, 0..-3 cycle over 1..4 weeks of the worked days. */
  static int cycle(Semester s) { return s.rotation > 0 ? s.rotation : (1 - s.rotation) * daysPerWeek(s); }

  Semester semesterAt(User u, LocalDate d) {
    return semestersOf(u).stream().filter(s -> !d.isBefore(s.start) && !d.isAfter(s.end)).findFirst().orElse(null);
  }

  OffDay offDayAt(Semester s, LocalDate d) {
    return offDays.values().stream().filter(o -> o.semesterId == s.id && o.date.equals(d)).findFirst().orElse(null);
  }

  /**
   * Walks a semester. An N-day rotation counts working days (off days too, unless the user set
   * offdays_affect_rotation); week rotations follow calendar week and weekday. An override sets its
   * day's rotation day and shifts the days after it. A day's periods are its own schedule, else the
   * timetable's for its rotation day (none on off days); meetings counted per section are the lesson plan numbers.
   */
  List<DayInfo> walk(User u, Semester s) {
    int dpw = daysPerWeek(s), cycle = cycle(s), counted = 0, offset = 0;
    LocalDate firstSunday = s.start.minusDays(s.start.getDayOfWeek().getValue() % 7);
    Map<Long, Integer> meetings = new HashMap<>();
    List<DayInfo> out = new ArrayList<>();
    for (LocalDate d = s.start; !d.isAfter(s.end); d = d.plusDays(1)) {
      DayInfo di = new DayInfo();
      di.date = d; di.sem = s; di.maskDay = maskDay(s.daysWorking, d); di.off = offDayAt(s, d);
      List<Period> own = daySchedules.get(key(u, d));
      Integer override = rotationOverrides.get(key(u, d));
      if (di.maskDay && cycle > 0) {
        int natural = s.rotation > 0 ? counted : (int) (ChronoUnit.WEEKS.between(firstSunday, d) % (1 - s.rotation)) * dpw
          + Integer.bitCount((s.daysWorking & 127) >> (7 - d.getDayOfWeek().getValue() % 7));
        if (override != null) offset = override - natural;
        di.rot = Math.floorMod(natural + offset, cycle);
        if (di.off == null || !u.offdaysAffectRotation) counted++;
      }
      di.special = own != null || override != null;
      List<Period> periods = own != null ? own : di.off == null && di.rot >= 0 && di.rot < s.schedules.size() ? s.schedules.get(di.rot) : List.of();
      for (Period p : periods)
        if (sections.containsKey(p.sectionId)) di.slots.add(new Slot(p, meetings.merge(p.sectionId, 1, Integer::sum)));
      out.add(di);
    }
    return out;
  }

  /** The computed day, or a bare one without a semester when none of the user's holds the date. */
  DayInfo day(User u, LocalDate d) {
    Semester s = semesterAt(u, d);
    if (s != null) return walk(u, s).get((int) ChronoUnit.DAYS.between(s.start, d));
    DayInfo di = new DayInfo();
    di.date = d;
    return di;
  }

  /** {DayInfo, Slot} of the section's number-th meeting, or null when it has no such meeting. */
  Object[] locate(User u, Section sec, int number) {
    for (DayInfo di : walk(u, semesters.get(subjectOf(sec).semesterId)))
      for (Slot sl : di.slots) if (sl.period().sectionId == sec.id && sl.number() == number) return new Object[] {di, sl};
    return null;
  }

  /** The next (step 1) or previous (step -1) date that is a teaching weekday or has its own schedule. */
  LocalDate neighbour(User u, LocalDate d, int step) {
    LocalDate last = semestersOf(u).stream().map(s -> step > 0 ? s.end : s.start).reduce((a, b) -> step * a.compareTo(b) > 0 ? a : b).orElse(d);
    for (LocalDate x = d.plusDays(step); step * x.compareTo(last) <= 0; x = x.plusDays(step)) {
      Semester s = semesterAt(u, x);
      if (s != null && (maskDay(s.daysWorking, x) || daySchedules.containsKey(key(u, x)))) return x;
    }
    return null;
  }

  /** standard_groups.json beside this class: from the class path, else from the source tree under the working directory. */
  private static Group[] loadGroups() {
    String name = "standard_groups.json";
    Path file = Path.of(System.getProperty("user.dir"), "stubs/com/welretra/stubs/backend", name);
    InputStream resource = Store.class.getResourceAsStream(name);
    if (resource == null && !Files.exists(file)) return new Group[0]; // then standards searches find nothing
    try (InputStream in = resource != null ? resource : Files.newInputStream(file)) {
      return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        .fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Group[].class);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
