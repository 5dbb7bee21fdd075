/*
* Stand-in for the app's backend server, which can't be had here. This file holds its in-memory
* state and the calendar arithmetic (semester days, rotation days, lesson plan numbers) that the
* day, week, schedule and lesson plan answers are computed from. See BackendServer for the HTTP side.
*/
package com.welretra.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.*;

/** Everything the stand-in backend knows; one instance per server start (or reset). */
final class Store {
  static final class User {
    long id; String email, password, firstName, lastName, role;
    int setup; boolean alphaDayCycle, offdaysAffectRotation, androidWalkthrough; // telrozo settings
  }
  static final class Semester {
    long id, userId; String name; LocalDate start, end; int daysWorking, rotation;
    List<List<Period>> schedules = new ArrayList<>(); // timetable: one period list per rotation day
  }
  static final class Period { long sectionId; LocalTime start, end; String color = "", prettyName = ""; boolean teaching = true; }
  static final class Subject {
    long id, semesterId; String name = "", color = ""; boolean teaching = true;
    final Map<Long, Long> groups = new LinkedHashMap<>(); // standard group instance id -> standard group id
  }
  static final class Section { long id, subjectId; String name = "", color = ""; boolean teaching = true; }
  static final class Unit { long id, subjectId; Long versionedUnitId; double number; String title = "", color = ""; }
  static final class Template {
    long id, userId; String name = "", content = "", ownerType = "User";
    final Map<Long, Long> instances = new LinkedHashMap<>(); // subject id -> template instance id
  }
  static final class Plan {
    long id, sectionId; int number; String title = "", contents, uuid; Long unitId, versionedUnitId;
    List<Attachment> attachments = new ArrayList<>();
    Map<Long, Long> standards = new LinkedHashMap<>(); // standard instance id -> standard id
    Instant created = Instant.now(), updated = created;
  }
  static final class Attachment { long id; String name, type, contentType, secret, fileId = ""; byte[] data; boolean google; }
  static final class OffDay { long id, semesterId; LocalDate date; String name; }
  static final class Sticky { long id; String contents; }
  static final class Group { long id; String name, creator; boolean official; List<Long> standards = new ArrayList<>(); }

  /** One period of one computed day, with the section's meeting count (the lesson plan number). */
  record Slot(Period period, int number) {}
  /** A computed calendar day of a semester. rot is the 0-based rotation day, -1 when none. */
  static final class DayInfo {
    LocalDate date; Semester sem; boolean maskDay, special; int rot = -1; OffDay off; Integer override;
    final List<Slot> slots = new ArrayList<>();
  }

  private long nextId = 1;
  final List<User> users = new ArrayList<>();
  final Map<String, User> tokens = new HashMap<>(), magicTokens = new LinkedHashMap<>();
  final List<String> loginEmailRequests = new ArrayList<>();
  final Map<Long, Semester> semesters = new LinkedHashMap<>();
  final Map<Long, Subject> subjects = new LinkedHashMap<>();
  final Map<Long, Section> sections = new LinkedHashMap<>();
  final Map<Long, Unit> units = new LinkedHashMap<>();
  final Map<Long, Template> templates = new LinkedHashMap<>();
  final Map<String, Plan> plans = new LinkedHashMap<>();            // "section#number"
  final Map<Long, OffDay> offDays = new LinkedHashMap<>();
  final Map<String, Sticky> stickies = new HashMap<>();              // "user@date"
  final Map<String, List<Period>> daySchedules = new HashMap<>();    // "user@date"
  final Map<String, Integer> rotationOverrides = new HashMap<>();    // "user@date"
  final Map<Long, Group> groups = new LinkedHashMap<>();
  final Map<Long, String[]> standards = new HashMap<>();             // id -> {code, description}

  Store() { loadStandards(); }

  long id() { return nextId++; }
  static String key(User u, LocalDate d) { return u.id + "@" + d; }
  static String key(long sectionId, int number) { return sectionId + "#" + number; }

  User userByEmail(String email) {
    return email == null ? null : users.stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
  }
  List<Semester> semestersOf(User u) { return semesters.values().stream().filter(s -> s.userId == u.id).toList(); }
  List<Subject> subjectsOf(Semester s) { return subjects.values().stream().filter(x -> x.semesterId == s.id).toList(); }
  List<Section> sectionsOf(Subject s) { return sections.values().stream().filter(x -> x.subjectId == s.id).toList(); }
  List<Unit> unitsOf(Subject s) { return units.values().stream().filter(x -> x.subjectId == s.id).toList(); }
  Subject subjectOf(Section s) { return subjects.get(s.subjectId); }
  Semester semesterOf(Subject s) { return semesters.get(s.semesterId); }
  /** The id of the user owning a semester, subject, section, template, plan or off day. */
  long owner(Object o) {
    if (o instanceof Semester s) return s.userId;
    if (o instanceof Template t) return t.userId;
    if (o instanceof Subject x) return owner(semesters.get(x.semesterId));
    if (o instanceof Section s) return owner(subjects.get(s.subjectId));
    if (o instanceof Plan p) return owner(sections.get(p.sectionId));
    return owner(semesters.get(((OffDay) o).semesterId));
  }

  Plan plan(long sectionId, int number) { return plans.get(key(sectionId, number)); }
  Template templateOf(Subject s) {
    return templates.values().stream().filter(t -> t.instances.containsKey(s.id)).findFirst().orElse(null);
  }

  Plan planOrNew(long sectionId, int number) {
    return plans.computeIfAbsent(key(sectionId, number), k -> {
      Plan p = new Plan(); p.id = id(); p.sectionId = sectionId; p.number = number; return p;
    });
  }

  /** Copies a plan's title, contents, unit (kept only within one subject), attachments and standards onto another (new ids). */
  void copyPlan(Plan from, Plan to) {
    Unit unit = from.unitId == null ? null : units.get(from.unitId);
    boolean sameSubject = unit != null && unit.subjectId == sections.get(to.sectionId).subjectId;
    to.title = from.title; to.contents = from.contents;
    to.unitId = sameSubject ? from.unitId : null; to.versionedUnitId = sameSubject ? from.versionedUnitId : null;
    to.attachments = new ArrayList<>();
    for (Attachment a : from.attachments) {
      Attachment c = new Attachment();
      c.id = id(); c.name = a.name; c.type = a.type; c.contentType = a.contentType; c.data = a.data;
      c.google = a.google; c.fileId = a.fileId; c.secret = UUID.randomUUID().toString();
      to.attachments.add(c);
    }
    to.standards = new LinkedHashMap<>();
    from.standards.values().forEach(sid -> to.standards.put(id(), sid));
    to.updated = Instant.now();
  }

  /** Moves a plan record (same id, attachments and live link) to another section and number. */
  void move(Plan p, long sectionId, int number) {
    plans.remove(key(p.sectionId, p.number));
    Unit unit = p.unitId == null ? null : units.get(p.unitId);
    if (unit != null && unit.subjectId != sections.get(sectionId).subjectId) p.unitId = p.versionedUnitId = null;
    p.sectionId = sectionId; p.number = number; p.updated = Instant.now();
    plans.put(key(sectionId, number), p);
  }

  /** Moves every plan of the section numbered from `from` on by delta (+1 forward, -1 backward). */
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

  // ---- calendar ----

  /** Bit per weekday, Sunday 64, Monday 32 ... Saturday 1 (as Semester.isWorkingDay in the app). */
  static boolean maskDay(int mask, LocalDate d) { return (mask & (1 << (6 - d.getDayOfWeek().getValue() % 7))) != 0; }
  static int daysPerWeek(Semester s) { return Integer.bitCount(s.daysWorking & 127); }

  Semester semesterAt(User u, LocalDate d) {
    return semestersOf(u).stream().filter(s -> !d.isBefore(s.start) && !d.isAfter(s.end)).findFirst().orElse(null);
  }

  OffDay offDayAt(Semester s, LocalDate d) {
    return offDays.values().stream().filter(o -> o.semesterId == s.id && o.date.equals(d)).findFirst().orElse(null);
  }

  /**
  * Walks a semester from its start: a positive rotation counts the working days (an off day
  * counts too unless the user's offdays_affect_rotation is set); zero or negative rotations cycle
  * over 1-rotation weeks of the worked weekdays. A rotation override makes that day the given
  * 0-based rotation day and shifts the following days with it. Each section's meetings are
  * numbered from 1, which gives the lesson plan numbers.
  */
  List<DayInfo> walk(User u, Semester s) {
    int dpw = daysPerWeek(s), weeks = 1 - s.rotation, cycle = s.rotation > 0 ? s.rotation : weeks * dpw;
    LocalDate firstSunday = s.start.minusDays(s.start.getDayOfWeek().getValue() % 7);
    int counted = 0, offset = 0;
    Map<Long, Integer> meetings = new HashMap<>();
    List<DayInfo> out = new ArrayList<>();
    for (LocalDate d = s.start; !d.isAfter(s.end); d = d.plusDays(1)) {
      DayInfo di = new DayInfo();
      di.date = d; di.sem = s; di.maskDay = maskDay(s.daysWorking, d); di.off = offDayAt(s, d);
      List<Period> custom = daySchedules.get(key(u, d));
      if (di.maskDay && cycle > 0) {
        int weekday = d.getDayOfWeek().getValue() % 7;
        int natural = s.rotation > 0 ? counted
          : (int) (ChronoUnit.WEEKS.between(firstSunday, d) % weeks) * dpw + Integer.bitCount((s.daysWorking & 127) >> (7 - weekday));
        di.override = rotationOverrides.get(key(u, d));
        if (di.override != null) offset = di.override - natural;
        di.rot = Math.floorMod(natural + offset, cycle);
        if (di.off == null || !u.offdaysAffectRotation) counted++;
      }
      di.special = custom != null || di.override != null;
      List<Period> periods = custom != null ? custom
        : di.maskDay && di.off == null && di.rot >= 0 && di.rot < s.schedules.size() ? s.schedules.get(di.rot) : List.of();
      for (Period p : periods) {
        if (sections.containsKey(p.sectionId)) di.slots.add(new Slot(p, meetings.merge(p.sectionId, 1, Integer::sum)));
      }
      out.add(di);
    }
    return out;
  }

  /** The computed day, or a bare DayInfo without semester when no semester of the user holds it. */
  DayInfo day(User u, LocalDate d) {
    Semester s = semesterAt(u, d);
    if (s == null) { DayInfo di = new DayInfo(); di.date = d; return di; }
    return walk(u, s).get((int) ChronoUnit.DAYS.between(s.start, d));
  }

  /** The day (and slot) on which the section meets for the number-th time, or null. */
  Object[] locate(User u, Section sec, int number) {
    for (DayInfo di : walk(u, semesterOf(subjectOf(sec))))
      for (Slot sl : di.slots) if (sl.period().sectionId == sec.id && sl.number() == number) return new Object[] {di, sl};
    return null;
  }

  /** Next (step 1) or previous (step -1) date that is a teaching weekday or has its own schedule. */
  LocalDate neighbour(User u, LocalDate d, int step) {
    List<Semester> all = semestersOf(u);
    if (all.isEmpty()) return null;
    LocalDate min = all.stream().map(s -> s.start).min(Comparator.naturalOrder()).get();
    LocalDate max = all.stream().map(s -> s.end).max(Comparator.naturalOrder()).get();
    for (LocalDate x = d.plusDays(step); !x.isBefore(min) && !x.isAfter(max); x = x.plusDays(step)) {
      Semester s = semesterAt(u, x);
      if (s != null && (maskDay(s.daysWorking, x) || daySchedules.containsKey(key(u, x)))) return x;
    }
    return null;
  }

  // ---- standards data shipped beside this class ----

  private void loadStandards() {
    String name = "standard_groups.json";
    try (InputStream in = openStandards(name)) {
      if (in == null) return;
      JsonArray arr = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
      for (JsonElement e : arr) {
        JsonObject o = e.getAsJsonObject();
        Group g = new Group();
        g.id = o.get("id").getAsLong(); g.name = o.get("name").getAsString();
        g.creator = o.get("creator_name").getAsString(); g.official = o.get("official").getAsBoolean();
        for (JsonElement se : o.getAsJsonArray("standards")) {
          JsonObject so = se.getAsJsonObject();
          standards.put(so.get("id").getAsLong(), new String[] {so.get("code").getAsString(), so.get("description").getAsString()});
          g.standards.add(so.get("id").getAsLong());
        }
        groups.put(g.id, g);
      }
    } catch (Exception e) {
      throw new IllegalStateException("Bad standard_groups.json", e);
    }
  }

  /** From the class path, else from the source tree (the working directory being the project root). */
  private static InputStream openStandards(String name) throws java.io.IOException {
    InputStream in = Store.class.getResourceAsStream(name);
    if (in != null) return in;
    Path file = Path.of(System.getProperty("user.dir"), "stubs/com/welretra/stubs/backend", name);
    return Files.exists(file) ? Files.newInputStream(file) : null;
  }
}
