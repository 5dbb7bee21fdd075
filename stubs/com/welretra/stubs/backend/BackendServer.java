/*
 * Stand-in for the app's backend server, which can't be had here. It answers, from in-memory
 * state, the endpoints that the app's Retrofit interfaces and Ktor APIs call under
 * http://127.0.0.1:38080/api/, and the PDF exports under /export/. Only the JDK and Gson are used.
 */
package com.welretra.stubs.backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welretra.stubs.backend.Store.*;
import com.welretra.stubs.backend.Store.Period;
import java.io.*;
import java.net.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import java.util.regex.*;
import java.util.stream.Stream;

/**
 * {@link #main} serves on 127.0.0.1:38080 (or args[0]) until killed. Tests call {@link #start(int)}
 * (0 = a free port) and {@link #stop()}; every start, and {@link #reset()}, begins with no data.
 */
public final class BackendServer {
  public static final int DEFAULT_PORT = 38080;
  private static final int PAGE_SIZE = 20;
  private static final String LESSON_PLAN = "Telrozo::LessonPlan";
  private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
  private static final Pattern YMD = Pattern.compile("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?!\\d).*");
  private static final Pattern HM = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?(?:\\.\\d+)?(?:\\s*([AaPp])\\.?[Mm]\\.?)?");
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create(); // drops nulls: clients keep defaults

  private interface Handler { Object handle(Req r) throws Exception; }
  private record Route(String method, Pattern path, boolean open, Handler handler) {}
  private record Raw(String contentType, byte[] bytes) {}
  /** Answered as {"error": message} with the given 4xx status. */
  static final class Fail extends RuntimeException {
    final int status;
    Fail(int status, String message) { super(message); this.status = status; }
  }

  private final HttpServer http;
  private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
  private final List<Route> routes = new ArrayList<>();
  private Store st = new Store();

  public static void main(String[] args) throws Exception {
    System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).baseUrl());
    Thread.currentThread().join();
  }

  public static BackendServer start(int port) {
    try { return new BackendServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
  }

  private BackendServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    http.createContext("/", this::dispatch);
    http.setExecutor(pool);
    routes();
    http.start();
  }

  public int port() { return http.getAddress().getPort(); }
  public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }
  public void stop() { http.stop(0); pool.shutdownNow(); }
  public synchronized void reset() { st = new Store(); }
  /** The token the latest magic-link mail for this address would carry (for GET auth/login/{app}/{token}), or null. */
  public synchronized String magicLinkToken(String email) {
    String token = null;
    for (var e : st.magicTokens.entrySet()) if (e.getValue().email.equalsIgnoreCase(email)) token = e.getKey();
    return token;
  }

  /** Sets one of an account's features (the session's "features", e.g. "read-only"), for tests and runs. */
  public synchronized void setFeature(String email, String feature, boolean on) {
    st.userByEmail(email).features.put(feature, on);
  }

  // ---- endpoints

  private void routes() {
    // Accounts: no auth-token needed.
    open("POST", "auth/users.json", r -> {
      JsonObject b = r.body();
      String email = str(b, "email"), pw = str(b, "password"), type = str(b, "account_type");
      if (blank(email) || !EMAIL.matcher(email.trim()).matches()) throw new Fail(422, "A valid email is required");
      if (blank(pw) || !pw.equals(str(b, "password_confirmation"))) throw new Fail(422, "Password blank or unconfirmed");
      if (st.userByEmail(email) != null) throw new Fail(422, "Email has already been taken");
      User u = new User();
      u.id = st.id(); u.email = email.trim(); u.password = pw; u.role = blank(type) ? "teacher" : type;
      u.firstName = str(b, "first_name"); u.lastName = str(b, "last_name");
      st.users.add(u);
      return session(u);
    });
    open("POST", "auth/login.json", r -> {
      User u = st.userByEmail(str(r.body(), "email"));
      if (u == null || !u.password.equals(str(r.body(), "password"))) throw new Fail(401, "Invalid email or password");
      return session(u);
    });
    open("GET", "auth/request_login_email.json", r -> {
      User u = st.userByEmail(r.q("email"));
      if (u == null) throw new Fail(404, "No account was found for " + r.q("email"));
      // No mail is sent here: the token is only kept for magicLinkToken to hand out, and each
      // request adds one more while the older ones stay usable until spent.
      st.magicTokens.put(UUID.randomUUID().toString(), u);
      return obj("email", u.email);
    });
    open("GET", "auth/login/{s}/{s}", r -> { // a magic-link token (single use) or a known auth token
      User u = st.magicTokens.remove(r.m.group(2));
      if (u == null) u = st.tokens.get(r.m.group(2));
      if (u == null) throw new Fail(401, "This login link is invalid or was already used");
      return session(u);
    });
    open("GET", "auth/google/callback", r -> { // Google is not rebuilt: the code must name a known account's email
      Matcher m = EMAIL.matcher(or(r.q("code"), ""));
      User u = m.find() ? st.userByEmail(m.group()) : null;
      if (u == null) throw new Fail(401, "No account matches this Google sign-in");
      return session(u);
    });

    // Semesters, subjects, sections, units, standards
    on("GET", "chalk/semesters.json", r -> arr(st.semestersOf(r.user), this::semesterJson));
    on("POST", "chalk/semesters.json", r -> {
      Semester s = new Semester();
      s.id = st.id(); s.userId = r.user.id;
      applySemester(r, s, r.body());
      st.semesters.put(s.id, s);
      return semesterJson(s);
    });
    on("PATCH", "chalk/semesters/{n}.json", r -> { // answers with the semester's subjects, as SemesterApi expects
      Semester s = applySemester(r, semester(r, r.id(1)), r.body());
      return arr(st.subjectsOf(s), x -> subjectJson(x, false));
    });
    on("DELETE", "chalk/semesters/{n}.json", r -> {
      Semester s = semester(r, r.id(1));
      JsonObject json = semesterJson(s);
      st.deleteSemester(s);
      return json;
    });
    on("GET", "chalk/semesters/{n}/subjects{json?}", r ->
      arr(st.subjectsOf(semester(r, r.id(1))), x -> subjectJson(x, "true".equals(r.q("template_id_data")))));
    on("GET", "settings/subjects/{n}.json", r -> subjectJson(subject(r, r.id(1)), false));
    on("POST", "settings/subjects.json", r -> {
      Subject x = saveSubject(newSubject(semester(r, lng(r.body(), "semester_id", 0))), r.body());
      if (st.sectionsOf(x).isEmpty()) { // a subject always has a section: the app sends none for a new one
        Section s = new Section();
        s.id = st.id(); s.subjectId = x.id; s.name = x.name; s.color = x.color; s.teaching = x.teaching;
        st.sections.put(s.id, s);
      }
      return subjectJson(x, false);
    });
    on("PATCH", "settings/subjects/{n}.json", r -> subjectJson(saveSubject(subject(r, r.id(1)), r.body()), false));
    on("DELETE", "settings/subjects/{n}.json", r -> {
      Subject x = subject(r, r.id(1));
      JsonObject json = subjectJson(x, false);
      st.deleteSubject(x);
      return json;
    });
    on("GET", "chalk/sections.json", r -> arr(st.subjectsOf(semester(r, Long.parseLong(r.q("semester_id")))).stream()
      .flatMap(x -> st.sectionsOf(x).stream()).toList(), this::sectionJson));
    on("POST", "chalk/subjects/{n}/units.json", r -> {
      Subject x = subject(r, r.id(1));
      JsonObject b = r.body();
      Unit u = new Unit();
      u.id = st.id(); u.subjectId = x.id; u.versionedUnitId = u.id;
      u.title = or(str(b, "title"), ""); u.color = or(str(b, "color"), "");
      u.number = lng(b, "number", 0) > 0 ? b.get("number").getAsDouble() : st.unitsOf(x).size() + 1;
      if (blank(u.title)) throw new Fail(422, "Unit title can't be blank");
      st.units.put(u.id, u);
      return unitJson(u);
    });
    on("GET", "chalk/standard_groups/search.json", r -> {
      String q = or(r.q("search_string"), "").toLowerCase(Locale.ROOT);
      boolean officialOnly = "true".equals(r.q("official_only"));
      return arr(st.groups.values().stream().filter(g -> (g.official || !officialOnly) && (g.name.toLowerCase(Locale.ROOT).contains(q)
        || g.standards.stream().anyMatch(x -> (x.code() + " " + x.description()).toLowerCase(Locale.ROOT).contains(q)))).toList(),
        g -> groupJson(g, null));
    });
    on("GET", "chalk/standard_groups.json", r -> arr(r.query.getOrDefault("standard_group_ids[]", List.of()).stream()
      .map(Long::parseLong).map(st.groups::get).filter(Objects::nonNull).toList(), g -> groupJson(g, null)));
    on("POST", "chalk/standard_group_instances.json", r -> {
      long groupId = lng(r.body(), "standard_group_id", 0);
      return groupJson(st.groups.get(groupId), addGroup(subject(r, lng(r.body(), "subject_id", 0)), groupId));
    });

    // Settings, templates, timetable, one day's own schedule
    on("GET", "telrozo/settings.json", r -> settingsJson(r.user));
    on("PATCH", "telrozo/settings.json", r -> {
      JsonObject b = r.body();
      User u = r.user;
      u.setup = (int) lng(b, "setup", u.setup);
      u.alphaDayCycle = flag(b, "alpha_day_cycle", u.alphaDayCycle);
      u.offdaysAffectRotation = flag(b, "offdays_affect_rotation", u.offdaysAffectRotation);
      u.androidWalkthrough = flag(b, "android_walkthrough", u.androidWalkthrough);
      return settingsJson(u);
    });
    // Shared templates (any owner_type but "User") come from other teachers; schools and groups are not kept, so all see them.
    on("GET", "telrozo/templates.json", r -> arr(st.templates.values().stream().filter(t -> t.userId == r.user.id || !t.ownerType.equals("User"))
      .toList(), t -> templateJson(r, t)));
    on("POST", "telrozo/templates.json", r -> {
      Template t = new Template();
      t.id = st.id(); t.userId = r.user.id; t.ownerType = or(str(r.body(), "owner_type"), "User");
      st.templates.put(t.id, saveTemplate(r, t, r.body(), false));
      return templateJson(r, t);
    });
    on("GET", "telrozo/templates/{n}.json", r -> templateJson(r, visibleTemplate(r, r.id(1))));
    on("PATCH", "telrozo/templates/{n}.json", r -> templateJson(r, saveTemplate(r, template(r, r.id(1)), r.body(), false)));
    on("DELETE", "telrozo/templates/{n}.json", r -> templateJson(r, st.templates.remove(template(r, r.id(1)).id)));
    on("PATCH", "telrozo/templates/{n}/assign_shared.json", r -> templateJson(r, saveTemplate(r, visibleTemplate(r, r.id(1)), r.body(), true)));
    on("GET", "telrozo/timetable.json", r -> {
      List<Semester> all = st.semestersOf(r.user);
      long id = Long.parseLong(or(r.q("semester_id"), "0"));
      Semester s = id > 0 ? semester(r, id) : st.semesterAt(r.user, LocalDate.now());
      if (s == null && !all.isEmpty()) s = all.get(all.size() - 1);
      if (s == null) throw new Fail(404, "No semester yet");
      return obj("semester", semesterJson(s), "semesters", arr(all, this::semesterJson));
    });
    on("GET", "telrozo/schedules/{date}.json", r -> periodsOf(r.user, r.date(1)));
    on("POST", "telrozo/schedules/{date}.json", r -> {
      LocalDate d = inSemester(r, r.date(1)).date;
      if (!(r.body().get("schedule") instanceof JsonArray periods)) throw new Fail(422, "schedule (a list of periods) is required");
      List<Period> day = new ArrayList<>();
      for (JsonElement e : periods) day.add(parsePeriod(r, e.getAsJsonObject()));
      st.daySchedules.put(Store.key(r.user, d), day);
      return periodsOf(r.user, d);
    });

    // Days, weeks, off days, rotation overrides, sticky notes
    on("GET", "telrozo/day/{date}.json", r -> dayJson(r, r.date(1)));
    on("GET", "telrozo/week/{date}.json", r -> {
      LocalDate sunday = sunday(r.date(1));
      return obj("date", path(sunday), "previous_week", path(sunday.minusWeeks(1)), "next_week", path(sunday.plusWeeks(1)),
        "days", Stream.iterate(sunday, d -> d.plusDays(1)).limit(7).map(d -> dayJson(r, d)).toList());
    });
    on("POST", "telrozo/offdays/{date}.json", r -> {
      DayInfo di = inSemester(r, r.date(1));
      OffDay o = di.off;
      if (o == null) {
        o = new OffDay();
        o.id = st.id(); o.semesterId = di.sem.id; o.date = di.date;
        st.offDays.put(o.id, o);
      }
      o.name = or(str(r.body(), "name"), "");
      return obj("id", o.id, "name", o.name);
    });
    on("DELETE", "telrozo/offdays/{n}.json", r -> {
      st.offDays.remove(mine(r, st.offDays.get(r.id(1)), "Off day").id);
      return new JsonObject();
    });
    on("PATCH", "telrozo/rotations/{date}.json", r -> { // rotation = the 0-based day of the cycle this date becomes
      DayInfo di = inSemester(r, r.date(1));
      int rotation = (int) lng(r.body(), "rotation", -1), cycle = Store.cycle(di.sem);
      if (!di.maskDay || rotation < 0 || rotation >= cycle) throw new Fail(422, "Needs a teaching day and a rotation 0.." + (cycle - 1));
      st.rotationOverrides.put(Store.key(r.user, di.date), rotation);
      return dayJson(r, di.date);
    });
    on("POST", "telrozo/sticky_notes/{date}.json", r -> {
      Sticky s = st.stickies.computeIfAbsent(Store.key(r.user, r.date(1)), k -> new Sticky(st.id()));
      s.contents = str(r.body(), "contents");
      return stickyJson(r.user, r.date(1), s);
    });

    // Lesson plans, keyed by section id and lesson plan number
    on("GET", "telrozo/lesson_plans/{n}/{n}.json", r -> showPlan(r, section(r, r.id(1)), positive(r.id(2))));
    on("PATCH", "telrozo/lesson_plans/{n}/{n}.json", r -> {
      Section sec = section(r, r.id(1));
      JsonObject b = r.body();
      Unit unit = str(b, "unit_id") == null ? null : st.units.get(lng(b, "unit_id", 0));
      if (str(b, "unit_id") != null && (unit == null || unit.subjectId != sec.subjectId)) throw new Fail(422, "Unknown unit");
      Plan p = st.planOrNew(sec.id, positive(r.id(2)));
      if (b.has("title")) p.title = or(str(b, "title"), "");
      if (b.has("contents")) p.contents = str(b, "contents");
      if (b.has("unit_id")) { p.unitId = unit == null ? null : unit.id; p.versionedUnitId = unit == null ? null : unit.versionedUnitId; }
      p.updated = Instant.now();
      return showPlan(r, sec, p.number);
    });
    on("POST", "telrozo/lesson_plans/{n}/{n}/copy.json", r -> {
      Plan from = storedPlan(r);
      for (JsonElement e : list(r.body(), "targets")) {
        Plan to = st.planOrNew(target(r, e).id, positive(lng(e.getAsJsonObject(), "lesson_plan_number", 0)));
        if (to != from) st.copyPlan(from, to);
      }
      return new JsonObject();
    });
    on("POST", "telrozo/lesson_plans/{n}/{n}/move.json", r -> {
      Plan from = storedPlan(r);
      JsonElement t = r.body().get("target");
      st.move(from, target(r, t).id, positive(lng(t.getAsJsonObject(), "lesson_plan_number", 0)));
      return new JsonObject();
    });
    on("POST", "telrozo/lesson_plans/{n}/{n}/shift_forward.json", r -> { // plans from this number on move one meeting later
      st.shift(section(r, r.id(1)).id, positive(r.id(2)), 1);
      return new JsonObject();
    });
    on("POST", "telrozo/lesson_plans/{n}/{n}/shift_backward.json", r -> { // ... one meeting earlier, into an empty slot
      Section sec = section(r, r.id(1));
      int n = positive(r.id(2));
      if (n == 1 || st.plan(sec.id, n - 1) != null) throw new Fail(422, "The lesson before this one is not free");
      st.shift(sec.id, n, -1);
      return new JsonObject();
    });
    on("POST", "chalk/lesson_plans/{n}/generate_live_link.json", r -> {
      Plan p = mine(r, st.plans.values().stream().filter(x -> x.id == r.id(1)).findFirst().orElse(null), "Lesson plan");
      if (p.uuid == null) p.uuid = UUID.randomUUID().toString();
      return obj("uuid", p.uuid);
    });
    open("GET", "chalk/live_lesson_plans/{s}", r -> { // the address that a shared private link gives (link_share_text)
      Plan p = st.plans.values().stream().filter(x -> r.m.group(1).equals(x.uuid)).findFirst().orElseThrow(() -> new Fail(404, "No such link"));
      return new Raw("text/html; charset=utf-8", ("<h1>" + p.title + "</h1>" + or(p.contents, "")).getBytes(UTF_8));
    });
    on("POST", "telrozo/standard_instances.json", r -> {
      JsonObject b = r.body();
      long standardId = lng(b, "standard_id", 0);
      if (!st.standards.containsKey(standardId)) throw new Fail(422, "Unknown standard " + standardId);
      Plan p = st.planOrNew(section(r, lng(b, "section_id", 0)).id, positive(lng(b, "lesson_plan_number", 0)));
      long id = p.standards.entrySet().stream().filter(e -> e.getValue() == standardId).map(Map.Entry::getKey).findFirst()
        .orElseGet(() -> { long x = st.id(); p.standards.put(x, standardId); return x; });
      return standardJson(id, standardId);
    });
    on("DELETE", "telrozo/standard_instances/{n}.json", r -> {
      for (Plan p : st.plans.values()) if (st.owner(p) == r.user.id && p.standards.remove(r.id(1)) != null) return new JsonObject();
      throw new Fail(404, "Standard instance not found");
    });

    // Attachments
    on("POST", "chalk/attachments.json", r -> {
      Map<String, Object[]> parts = multipart(r.header("Content-Type"), r.raw());
      Plan p = st.planOrNew(section(r, Long.parseLong(text(parts, "section_id"))).id, positive(Long.parseLong(text(parts, "lesson_plan_number"))));
      Object[] file = parts.get("file");
      if (file == null) throw new Fail(422, "The file part is missing");
      Attachment a = new Attachment();
      a.id = st.id(); a.secret = UUID.randomUUID().toString(); a.name = blank((String) file[0]) ? "file" : (String) file[0];
      a.contentType = (String) file[1]; a.data = (byte[]) file[2]; a.type = attachmentType(a.contentType, a.name);
      p.attachments.add(a);
      p.updated = Instant.now();
      return attachmentJson(r, a);
    });
    on("DELETE", "chalk/attachments/{n}.json", r -> {
      Plan p = st.plan(section(r, Long.parseLong(r.q("section_id"))).id, positive(Long.parseLong(r.q("lesson_plan_number"))));
      if (p == null || !p.attachments.removeIf(a -> a.id == r.id(1))) throw new Fail(404, "Attachment not found");
      return new JsonObject();
    });
    on("DELETE", "chalk/google_drive_attachments/{n}.json", r -> { // nothing the app calls can add one, so none is ever stored
      section(r, Long.parseLong(r.q("section_id")));
      throw new Fail(404, "Google Drive attachment not found");
    });
    // The "path" handed out for an attachment: the app downloads it without headers, so its secret is the key.
    open("GET", "chalk/attachment_files/{s}/{s}", r -> st.plans.values().stream().flatMap(p -> p.attachments.stream())
      .filter(a -> a.secret.equals(r.m.group(1))).findFirst().map(a -> (Object) new Raw(a.contentType, a.data))
      .orElseThrow(() -> new Fail(404, "No such file")));

    // Shared resources: the titled lesson plans and the templates of the teachers of one institution
    on("GET", "resources/current_user_extra.json", r -> obj("institution", obj("id", st.institution(r.user), "name", Store.domain(r.user),
      "avatar", ""), "schools", List.of(), "groups", List.of())); // schools and groups are not kept
    on("POST", "chalk/resources/search.json", r -> {
      JsonObject b = r.body();
      int page = Math.max(1, (int) lng(b, "page", 1));
      Comparator<Shared> order = switch (or(str(b, "sort_field"), "")) {
        case "name", "title" -> Comparator.comparing((Shared s) -> s.plan().title.toLowerCase(Locale.ROOT));
        case "created_at" -> Comparator.comparing((Shared s) -> s.plan().created);
        default -> Comparator.comparing((Shared s) -> s.plan().updated);
      };
      List<Shared> found = resources(r.user, b).stream().sorted("asc".equals(str(b, "sort_order")) ? order : order.reversed()).toList();
      return obj("page", page, "total_entries", found.size(),
        "results", arr(found.stream().skip((page - 1L) * PAGE_SIZE).limit(PAGE_SIZE).toList(), this::resourceJson));
    });
    on("POST", "chalk/resources/search_suggestions.json", r -> {
      List<String> chosen = list(r.body(), "tags").asList().stream().map(JsonElement::getAsString).toList();
      return obj("tags", resources(r.user, r.body()).stream().flatMap(s -> s.tags().stream())
        .filter(t -> !chosen.contains(t)).distinct().sorted().toList());
    });
    on("GET", "chalk/resource.json", r -> sharedJson(r, visiblePlan(r, Long.parseLong(r.q("resource_id")))));
    on("POST", "chalk/lesson_plans/import.json", r -> { // "overwrite" replaces each target; "shift" first moves its plans on
      JsonObject b = r.body();
      Plan from = visiblePlan(r, lng(b, "resource_id", 0)).plan();
      for (JsonElement e : list(b, "targets")) {
        Section sec = target(r, e);
        int n = positive(lng(e.getAsJsonObject(), "lesson_plan_number", 0));
        if ("shift".equals(str(b, "type")) && st.plan(sec.id, n) != null) st.shift(sec.id, n, 1);
        Plan to = st.planOrNew(sec.id, n);
        if (to != from) st.copyPlan(from, to);
      }
      return new JsonObject();
    });

    // PDF exports: stand-ins that list what was asked for
    on("GET", "export/telrozo/day/{date}.pdf", r -> pdf(dayLines(r, r.date(1), new ArrayList<>(List.of("Day plan", "")))));
    on("GET", "export/telrozo/week/{date}.pdf", r -> {
      List<String> lines = new ArrayList<>(List.of("Week plan", ""));
      for (int i = 0; i < 7; i++) dayLines(r, sunday(r.date(1)).plusDays(i), lines);
      return pdf(lines);
    });
    on("GET", "export/telrozo/lesson_plans/{n}/{n}.pdf", r -> {
      JsonObject p = showPlan(r, section(r, r.id(1)), positive(r.id(2)));
      List<String> lines = new ArrayList<>(List.of("Lesson plan " + r.id(2) + " of " + str(p, "section_name"),
        "Date: " + or(str(p, "scheduled_date"), "not scheduled"), "Title: " + str(p, "title"), ""));
      // Markup is not rendered: every tag becomes a space and lines split only at line breaks, so
      // a long paragraph is cut at 100 characters by pdf.
      lines.addAll(List.of(or(str(p, "contents"), "").replaceAll("<[^>]*>", " ").split("\\R")));
      return pdf(lines);
    });
  }

  // ---- JSON shapes

  private JsonObject session(User u) {
    String token = UUID.randomUUID().toString();
    st.tokens.put(token, u);
    List<Semester> semesters = st.semestersOf(u);
    // The app's setup steps: below 2 the semester, 2 the subjects, above 2 the timetable
    int chalkSetup = semesters.isEmpty() ? 0 : semesters.stream().anyMatch(s -> !st.subjectsOf(s).isEmpty()) ? 3 : 2;
    return obj("auth_token", token,
      "user_profile", obj("id", u.id, "name", name(u), "first_name", u.firstName, "last_name", u.lastName, "email", u.email, "avatar", "", "institution_id", st.institution(u)),
      "chalk_user_settings", obj("setup", chalkSetup), "telrozo_user_settings", settingsJson(u),
      "semesters", arr(semesters, this::semesterJson), "features", GSON.toJsonTree(u.features), "roles", List.of(obj("id", u.id, "name", u.role)));
  }

  private static String name(User u) {
    String n = (or(u.firstName, "") + " " + or(u.lastName, "")).trim();
    return n.isEmpty() ? u.email : n;
  }

  /** setup is 1 once a timetable holds a class (the app opens its main screen then), or as stored. */
  private JsonObject settingsJson(User u) {
    boolean hasClass = st.semestersOf(u).stream().anyMatch(s -> s.schedules.stream().anyMatch(day -> !day.isEmpty()));
    return obj("setup", u.setup == 0 && hasClass ? 1 : u.setup, "alpha_day_cycle", u.alphaDayCycle, "offdays_affect_rotation", u.offdaysAffectRotation,
      "android_walkthrough", u.androidWalkthrough);
  }

  private JsonObject semesterJson(Semester s) {
    List<Subject> subjects = st.subjectsOf(s);
    return obj("id", s.id, "name", s.name, "start_date", s.start.toString(), "end_date", s.end.toString(), "days_working", s.daysWorking,
      "days_worked_per_week", Store.daysPerWeek(s), "rotation", s.rotation, "subjects", arr(subjects, x -> subjectJson(x, false)),
      "sections", arr(subjects.stream().flatMap(x -> st.sectionsOf(x).stream()).toList(), this::sectionJson),
      "offdays", arr(st.offDays.values().stream().filter(o -> o.semesterId == s.id).toList(),
        o -> obj("id", o.id, "name", o.name, "date", o.date.toString())),
      "schedules", arr(s.schedules, day -> obj("periods", arr(day, p -> periodJson(p, 0)))));
  }

  private JsonObject subjectJson(Subject x, boolean withTemplate) {
    Template t = withTemplate ? st.templateOf(x) : null;
    return obj("id", x.id, "semester_id", x.semesterId, "name", x.name, "color", x.color, "is_teaching", x.teaching,
      "template_id", t == null ? null : t.id, "sections", arr(st.sectionsOf(x), this::sectionJson), "sections_attributes", List.of(),
      "standard_group_instances", arr(x.groups.entrySet(), e -> groupJson(st.groups.get(e.getValue()), e.getKey())),
      "standard_group_instances_attributes", List.of());
  }

  private JsonObject sectionJson(Section s) {
    Subject x = st.subjectOf(s);
    return obj("id", s.id, "subject_id", x.id, "semester_id", x.semesterId, "name", s.name, "pretty_name", prettyName(s),
      "color", color(s), "subject_name", x.name, "is_teaching", s.teaching);
  }

  private String prettyName(Section s) { return st.subjectOf(s).name + (blank(s.name) ? "" : " - " + s.name); }
  private String color(Section s) { return blank(s.color) ? st.subjectOf(s).color : s.color; }

  /** A standard group, or with an instance id the group as linked to a subject; both clients' flag names are sent. */
  private JsonObject groupJson(Group g, Long instanceId) {
    return obj("id", instanceId == null ? g.id : instanceId, "standard_group_id", g.id, "name", g.name, "official", g.official,
      "is_official", g.official, "creator_name", g.creatorName,
      "standards", arr(g.standards, x -> obj("id", x.id(), "code", x.code(), "description", x.description())));
  }

  private JsonObject standardJson(long instanceId, long standardId) {
    String[] s = st.standards.get(standardId);
    return obj("id", instanceId, "standard_id", standardId, "code", s[0], "description", s[1]);
  }

  private static JsonObject unitJson(Unit u) {
    return obj("id", u.id, "versioned_unit_id", u.versionedUnitId, "number", u.number, "title", u.title, "color", u.color, "subject_id", u.subjectId);
  }

  /** A template with the signed-in user's own subjects that use it. */
  private JsonObject templateJson(Req r, Template t) {
    var mine = t.instances.entrySet().stream().filter(e -> st.owner(st.subjects.get(e.getKey())) == r.user.id).toList();
    return obj("id", t.id, "name", t.name, "content", t.content, "owner_type", t.ownerType, "template_instances_count", mine.size(),
      "template_instances_attributes", arr(mine, e -> obj("id", e.getValue(), "subject_id", e.getKey(), "template_id", t.id)));
  }

  private JsonObject periodJson(Period p, int number) {
    Section s = st.sections.get(p.sectionId);
    return obj("section_id", p.sectionId, "lesson_plan_number", number, "start_time", TIME.format(p.start), "end_time", TIME.format(p.end),
      "color", s == null || !p.color.isEmpty() ? p.color : color(s), "pretty_name", s == null || !p.prettyName.isEmpty() ? p.prettyName : prettyName(s),
      "section_name", s == null ? "" : s.name, "subject_name", s == null ? "" : st.subjectOf(s).name, "is_teaching", p.teaching);
  }

  private JsonObject periodsOf(User u, LocalDate d) {
    return obj("periods", arr(st.day(u, d).slots, sl -> periodJson(sl.period(), sl.number())));
  }

  private JsonObject dayJson(Req r, LocalDate d) {
    DayInfo di = st.day(r.user, d);
    Semester s = di.sem;
    return obj("date", path(d), "semester_id", s == null ? 0 : s.id, "semester_rotation", s == null ? 0 : s.rotation,
      "semester_days_teaching", s == null ? null : s.daysWorking,
      "is_working_day", s != null && (di.maskDay && di.off == null || st.daySchedules.containsKey(Store.key(r.user, d))),
      "is_special_day", di.special, "rotation_name", rotationName(r.user, di),
      "previous_day", pathOrNull(st.neighbour(r.user, d, -1)), "next_day", pathOrNull(st.neighbour(r.user, d, 1)),
      "lesson_plans", arr(di.slots, sl -> planJson(r, st.sections.get(sl.period().sectionId), sl.number(), di, sl.period())),
      "sticky_note", stickyJson(r.user, d, st.stickies.get(Store.key(r.user, d))),
      "offday", di.off == null ? null : obj("id", di.off.id, "name", di.off.name));
  }

  private static String rotationName(User u, DayInfo di) {
    if (di.rot < 0 || di.off != null) return "";
    Function<Integer, String> f = n -> u.alphaDayCycle ? String.valueOf((char) ('A' + n - 1)) : String.valueOf(n);
    if (di.sem.rotation >= 0) return "Day " + f.apply(di.rot + 1);
    int perWeek = Store.daysPerWeek(di.sem);
    return "Week " + f.apply(di.rot / perWeek + 1) + ", Day " + f.apply(di.rot % perWeek + 1);
  }

  private static JsonObject stickyJson(User u, LocalDate d, Sticky s) { // the app's StickyNote reads "userId", not "user_id"
    return obj("id", s == null ? null : s.id, "userId", u.id, "date", path(d), "contents", s == null ? null : s.contents);
  }

  /** A lesson plan as the Ktor LessonPlan reads it; with no contents of its own it shows the subject's template. */
  private JsonObject planJson(Req r, Section sec, int number, DayInfo di, Period p) {
    Subject x = st.subjectOf(sec);
    Plan stored = st.plan(sec.id, number), pl = stored != null ? stored : new Plan();
    Template t = st.templateOf(x);
    Unit unit = pl.unitId == null ? null : st.units.get(pl.unitId);
    return obj("id", stored == null ? null : pl.id, "title", pl.title, "contents", pl.contents != null || t == null ? pl.contents : t.content,
      "color", color(sec), "lesson_plan_number", number, "section_id", sec.id, "subject_id", x.id, "section_name", prettyName(sec),
      "is_teaching", p == null ? sec.teaching : p.teaching, "start_time", p == null ? null : TIME.format(p.start),
      "end_time", p == null ? null : TIME.format(p.end), "scheduled_date", di == null ? null : path(di.date),
      "attachments", arr(pl.attachments, a -> attachmentJson(r, a)), "google_drive_attachments", List.of(),
      "standards", arr(pl.standards.entrySet(), e -> standardJson(e.getKey(), e.getValue())), "unit_id", pl.unitId,
      "versioned_unit_id", pl.versionedUnitId, "unit", unit == null ? null : unitJson(unit), "units", arr(st.unitsOf(x), BackendServer::unitJson));
  }

  private JsonObject showPlan(Req r, Section sec, int number) {
    Object[] at = st.locate(r.user, sec, number);
    return planJson(r, sec, number, at == null ? null : (DayInfo) at[0], at == null ? null : ((Slot) at[1]).period());
  }

  private static JsonObject attachmentJson(Req r, Attachment a) {
    String url = "http://" + or(r.header("Host"), "127.0.0.1:" + r.ex.getLocalAddress().getPort()) + "/api/chalk/attachment_files/"
      + a.secret + "/" + URLEncoder.encode(a.name, UTF_8).replace("+", "%20");
    return obj("id", a.id, "name", a.name, "type", a.type, "path", url, "file_id", "");
  }

  private JsonObject resourceJson(Shared s) {
    Plan p = s.plan();
    return obj("id", p.id, "resource_id", p.id, "name", p.title, "resource_type", LESSON_PLAN, "shared_by", name(s.owner()),
      "created_at", iso(p.created), "last_updated", iso(p.updated));
  }

  /** The Retrofit SharedLessonPlan (snake_case of its Kotlin names). */
  private JsonObject sharedJson(Req r, Shared s) {
    Plan p = s.plan();
    User o = s.owner();
    return obj("id", p.id, "title", p.title, "contents", or(p.contents, ""), "comments", List.of(), "tag_list", s.tags(),
      "attachments", arr(p.attachments, a -> with(attachmentJson(r, a), "attachable_id", p.id)),
      "standard_instances", arr(p.standards.entrySet(), e -> with(standardJson(e.getKey(), e.getValue()), "standard_instanceable_id", p.id)),
      "collaborators", List.of(obj("id", o.id, "first_name", o.firstName, "last_name", o.lastName, "name", name(o), "email", o.email,
        "avatar", "", "is_owner", true, "type", "User")));
  }

  // ---- request helpers

  private Semester applySemester(Req r, Semester s, JsonObject b) {
    if (b.has("name")) s.name = str(b, "name");
    if (str(b, "start_date") != null) s.start = parseDate(str(b, "start_date"));
    if (str(b, "end_date") != null) s.end = parseDate(str(b, "end_date"));
    if (b.has("days_working")) s.daysWorking = (int) lng(b, "days_working", 0) & 127;
    if (b.has("rotation")) s.rotation = (int) lng(b, "rotation", 0);
    if (blank(s.name)) throw new Fail(422, "Semester name can't be blank");
    if (s.start == null || s.end == null || s.end.isBefore(s.start)) throw new Fail(422, "start_date and end_date are needed, in order");
    if (b.get("schedules") instanceof JsonArray days) { // a list of {"periods": [...]} (Semester) or of period lists (SemesterUpdate)
      List<List<Period>> timetable = new ArrayList<>();
      for (JsonElement e : days) {
        List<Period> day = new ArrayList<>();
        for (JsonElement p : e.isJsonArray() ? e.getAsJsonArray() : list(e.getAsJsonObject(), "periods")) day.add(parsePeriod(r, p.getAsJsonObject()));
        timetable.add(day);
      }
      s.schedules = timetable;
    }
    while (s.schedules.size() < Store.cycle(s)) s.schedules.add(new ArrayList<>()); // a schedule per day of the rotation
    return s;
  }

  private Subject newSubject(Semester s) {
    Subject x = new Subject();
    x.id = st.id(); x.semesterId = s.id;
    return x;
  }

  /**
   * Applies a Subject body: its fields, then sections and standard group instances in nested-attributes style. The app
   * sends each list twice and flags a removal (_destroy) only in "sections" / "standard_group_instances", so those win.
   */
  private Subject saveSubject(Subject x, JsonObject b) {
    if (b.has("name")) x.name = or(str(b, "name"), "");
    if (b.has("color")) x.color = or(str(b, "color"), "");
    x.teaching = flag(b, "is_teaching", x.teaching);
    if (blank(x.name)) throw new Fail(422, "Subject name can't be blank");
    st.subjects.put(x.id, x);
    for (JsonElement e : list(b, "sections", "sections_attributes")) {
      JsonObject o = e.getAsJsonObject();
      Section s = st.sections.get(lng(o, "id", 0));
      if (s != null && s.subjectId != x.id) throw new Fail(422, "Section " + s.id + " belongs to another subject");
      if (flag(o, "_destroy", false)) { if (s != null) st.deleteSection(s); continue; }
      if (s == null) { s = new Section(); s.id = st.id(); s.subjectId = x.id; st.sections.put(s.id, s); }
      if (o.has("name")) s.name = or(str(o, "name"), "");
      if (o.has("color")) s.color = or(str(o, "color"), "");
      s.teaching = flag(o, "is_teaching", s.teaching);
    }
    for (JsonElement e : list(b, "standard_group_instances", "standard_group_instances_attributes")) {
      JsonObject o = e.getAsJsonObject();
      long id = lng(o, "id", 0);
      if (x.groups.containsKey(id)) { if (flag(o, "_destroy", false)) x.groups.remove(id); }
      else if (!flag(o, "_destroy", false)) addGroup(x, lng(o, "standard_group_id", 0));
    }
    return x;
  }

  /** Links a standard group to a subject (once) and returns the instance id. */
  private long addGroup(Subject x, long groupId) {
    if (!st.groups.containsKey(groupId)) throw new Fail(422, "Unknown standard group " + groupId);
    for (var e : x.groups.entrySet()) if (e.getValue() == groupId) return e.getKey();
    long id = st.id();
    x.groups.put(id, groupId);
    return id;
  }

  /** Name and content (unless only assigning), then the subjects; a subject has at most one template. */
  private Template saveTemplate(Req r, Template t, JsonObject b, boolean assignOnly) {
    if (!assignOnly && b.has("name")) t.name = or(str(b, "name"), "");
    if (!assignOnly && b.has("content")) t.content = or(str(b, "content"), "");
    if (!assignOnly) t.updated = Instant.now();
    if (blank(t.name)) throw new Fail(422, "Template name can't be blank");
    for (JsonElement e : list(b, "template_instances_attributes")) {
      JsonObject o = e.getAsJsonObject();
      Subject x = subject(r, lng(o, "subject_id", 0));
      Template other = st.templateOf(x);
      if (flag(o, "_destroy", false)) t.instances.remove(x.id);
      else if (other != null && other != t) throw new Fail(422, x.name + " already uses the template " + other.name);
      else t.instances.putIfAbsent(x.id, st.id());
    }
    return t;
  }

  private Period parsePeriod(Req r, JsonObject o) {
    Period p = new Period();
    p.sectionId = lng(o, "section_id", 0);
    if (p.sectionId != 0) section(r, p.sectionId);
    p.start = parseTime(o.get("start_time"));
    p.end = parseTime(o.get("end_time"));
    p.color = or(str(o, "color"), "");
    p.prettyName = or(str(o, "pretty_name"), "");
    p.teaching = flag(o, "is_teaching", true);
    return p;
  }

  private User owner(Object o) { return st.users.stream().filter(u -> u.id == st.owner(o)).findFirst().orElseThrow(); }

  /** A shared resource; a template is shown as a plan holding its name and content, tagged with its subjects' names. */
  private record Shared(Plan plan, User owner, List<String> tags) {}

  /** What a teacher's institution (their email domain) shares: its teachers' titled lesson plans and named templates. */
  private List<Shared> shared(User u) {
    Stream<Shared> templates = st.templates.values().stream().filter(t -> !blank(t.name)).map(t -> {
      Plan p = new Plan();
      p.id = t.id; p.title = t.name; p.contents = t.content; p.created = t.created; p.updated = t.updated;
      return new Shared(p, owner(t), t.instances.keySet().stream().map(id -> st.subjects.get(id).name).distinct().toList());
    });
    return Stream.concat(st.plans.values().stream().filter(p -> !p.title.isBlank()).map(p -> new Shared(p, owner(p), tags(p))), templates)
      .filter(s -> st.institution(s.owner()) == st.institution(u)).toList();
  }

  /**
   * The search's filters: type, title, tags, and share type ("shared-by-me": the teacher's own; the others: the rest of
   * their institution's). Schools and groups are not kept, so share types naming one match nothing.
   */
  private List<Shared> resources(User u, JsonObject b) {
    String type = or(str(b, "resource_type"), "all"), scope = or(str(b, "owner_type"), "all"), title = or(str(b, "title"), "").toLowerCase(Locale.ROOT);
    List<String> tags = list(b, "tags").asList().stream().map(JsonElement::getAsString).toList();
    if (!type.equals("all") && !type.equals(LESSON_PLAN) || !List.of("all", "shared-with-me", "institution", "shared-by-me").contains(scope)) return List.of();
    return shared(u).stream().filter(s -> s.plan().title.toLowerCase(Locale.ROOT).contains(title) && s.tags().containsAll(tags)
      && (s.owner().id == u.id) == scope.equals("shared-by-me")).toList();
  }

  private Shared visiblePlan(Req r, long id) {
    return shared(r.user).stream().filter(s -> s.plan().id == id).findFirst().orElseThrow(() -> new Fail(404, "Resource " + id + " not found"));
  }

  /** Tags of a shared plan: its subject's name and its unit's title. */
  private List<String> tags(Plan p) {
    Unit unit = p.unitId == null ? null : st.units.get(p.unitId);
    return Stream.of(st.subjectOf(st.sections.get(p.sectionId)).name, unit == null ? null : unit.title).filter(t -> !blank(t)).distinct().toList();
  }

  private List<String> dayLines(Req r, LocalDate d, List<String> lines) {
    DayInfo di = st.day(r.user, d);
    String rotation = rotationName(r.user, di);
    lines.add(d.getDayOfWeek() + " " + d + (rotation.isEmpty() ? "" : " (" + rotation + ")") + (di.off == null ? "" : " - off: " + di.off.name));
    for (Slot sl : di.slots) {
      Section s = st.sections.get(sl.period().sectionId);
      Plan p = st.plan(s.id, sl.number());
      lines.add("  " + TIME.format(sl.period().start) + "  " + prettyName(s) + " #" + sl.number() + ": " + (p == null ? "" : p.title));
    }
    Sticky sticky = st.stickies.get(Store.key(r.user, d));
    if (sticky != null && !blank(sticky.contents)) lines.add("  Note: " + sticky.contents);
    return lines;
  }

  private <T> T mine(Req r, T x, String what) { // x if the signed-in user owns it, else a 404
    if (x == null || st.owner(x) != r.user.id) throw new Fail(404, what + " not found");
    return x;
  }
  private Semester semester(Req r, long id) { return mine(r, st.semesters.get(id), "Semester " + id); }
  private Subject subject(Req r, long id) { return mine(r, st.subjects.get(id), "Subject " + id); }
  private Section section(Req r, long id) { return mine(r, st.sections.get(id), "Section " + id); }
  private Template template(Req r, long id) { return mine(r, st.templates.get(id), "Template " + id); }
  private Template visibleTemplate(Req r, long id) {
    Template t = st.templates.get(id);
    return t != null && !t.ownerType.equals("User") ? t : template(r, id);
  }
  private Section target(Req r, JsonElement t) { return section(r, lng(t.getAsJsonObject(), "section_id", 0)); }

  private Plan storedPlan(Req r) {
    Plan p = st.plan(section(r, r.id(1)).id, positive(r.id(2)));
    if (p == null) throw new Fail(404, "No lesson plan stored there");
    return p;
  }

  private DayInfo inSemester(Req r, LocalDate d) {
    DayInfo di = st.day(r.user, d);
    if (di.sem == null) throw new Fail(422, "No semester holds " + d);
    return di;
  }

  private static int positive(long n) {
    if (n < 1) throw new Fail(422, "lesson_plan_number must be 1 or more");
    return (int) n;
  }

  // ---- HTTP plumbing

  private final class Req {
    final HttpExchange ex;
    final Matcher m;
    final Map<String, List<String>> query;
    User user;
    private byte[] raw;
    private JsonObject body;

    Req(HttpExchange ex, Matcher m) { this.ex = ex; this.m = m; query = form(ex.getRequestURI().getRawQuery()); }
    long id(int group) { return Long.parseLong(m.group(group)); }
    LocalDate date(int group) { return parseDate(m.group(group)); }
    String q(String key) { return query.containsKey(key) ? query.get(key).get(0) : null; }
    String header(String name) { return ex.getRequestHeaders().getFirst(name); }
    byte[] raw() throws IOException { return raw != null ? raw : (raw = ex.getRequestBody().readAllBytes()); }
    /** The body as a JSON object; a form-encoded body becomes an object of strings. */
    JsonObject body() throws IOException {
      if (body != null) return body;
      String text = new String(raw(), UTF_8);
      body = new JsonObject();
      if (or(header("Content-Type"), "").startsWith("application/x-www-form-urlencoded")) form(text).forEach((k, v) -> body.addProperty(k, v.get(0)));
      else if (!text.isBlank() && JsonParser.parseString(text) instanceof JsonObject o) body = o;
      return body;
    }
  }

  private void on(String method, String template, Handler h) { add(method, template, false, h); }
  private void open(String method, String template, Handler h) { add(method, template, true, h); }
  /** {n} a number, {date} yyyy/M/d, {s} a path segment, {json?} an optional ".json"; under api/ unless under export/. */
  private void add(String method, String template, boolean open, Handler h) {
    String re = template.replace(".", "\\.").replace("{n}", "(\\d+)").replace("{date}", "(\\d{4}/\\d{1,2}/\\d{1,2})")
      .replace("{s}", "([^/]+)").replace("{json?}", "(?:\\.json)?");
    routes.add(new Route(method, Pattern.compile(template.startsWith("export/") ? re : "api/" + re), open, h));
  }

  private void dispatch(HttpExchange ex) throws IOException {
    // The Ktor clients join "$api/..." onto a base URL ending in "/", so repeated slashes are folded.
    String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
    int status = 200;
    Object result;
    try {
      synchronized (this) { result = route(ex, path); }
    } catch (Fail f) {
      status = f.status;
      result = obj("error", f.getMessage());
    } catch (JsonParseException | DateTimeException | NumberFormatException | IllegalStateException | ClassCastException e) {
      status = 400;
      result = obj("error", "Bad request: " + e.getMessage());
    } catch (Exception e) {
      status = 500;
      result = obj("error", e.toString());
    }
    Raw raw = result instanceof Raw x ? x : new Raw("application/json; charset=utf-8", GSON.toJson((JsonElement) result).getBytes(UTF_8));
    ex.getResponseHeaders().set("Content-Type", raw.contentType());
    ex.sendResponseHeaders(status, raw.bytes().length == 0 ? -1 : raw.bytes().length);
    try (OutputStream out = ex.getResponseBody()) { out.write(raw.bytes()); }
  }

  private Object route(HttpExchange ex, String path) throws Exception {
    for (Route route : routes) {
      Matcher m = route.path().matcher(path);
      if (!m.matches() || !route.method().equals(ex.getRequestMethod())) continue;
      Req r = new Req(ex, m);
      r.user = st.tokens.get(or(r.header("auth-token"), ""));
      if (r.user == null && !route.open()) throw new Fail(401, "Sign in first: the auth-token header is missing or unknown");
      return route.handler().handle(r);
    }
    throw new Fail(404, "No such endpoint: " + ex.getRequestMethod() + " /" + path);
  }

  /** Parts of a multipart/form-data body: name -> {file name or null, content type, bytes}. */
  private static Map<String, Object[]> multipart(String contentType, byte[] body) {
    Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(or(contentType, ""));
    if (!bm.find()) throw new Fail(400, "Expected a multipart/form-data body");
    String text = new String(body, ISO_8859_1), delimiter = "--" + bm.group(1); // ISO-8859-1 keeps one char per byte
    Map<String, Object[]> parts = new HashMap<>();
    for (int at = text.indexOf(delimiter), headersEnd, next; at >= 0; at = next) {
      headersEnd = text.indexOf("\r\n\r\n", at);
      next = headersEnd < 0 ? -1 : text.indexOf(delimiter, headersEnd);
      if (next < 0) break;
      String headers = text.substring(at + delimiter.length(), headersEnd);
      Matcher name = Pattern.compile("(?i)[;\\s:]name=\"?([^\";\\r\\n]+)").matcher(headers);
      Matcher file = Pattern.compile("(?i)filename=\"?([^\";\\r\\n]*)").matcher(headers);
      Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(headers);
      if (name.find()) parts.put(name.group(1), new Object[] {file.find() ? new String(file.group(1).getBytes(ISO_8859_1), UTF_8) : null,
        type.find() ? type.group(1).trim() : "application/octet-stream", Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2))});
    }
    return parts;
  }

  private static String text(Map<String, Object[]> parts, String name) {
    if (!parts.containsKey(name)) throw new Fail(422, name + " is missing");
    return new String((byte[]) parts.get(name)[2], UTF_8).trim();
  }

  private static String attachmentType(String contentType, String name) {
    String t = contentType.toLowerCase(Locale.ROOT), n = name.toLowerCase(Locale.ROOT);
    if (t.matches("(image|video|audio)/.*")) return "attachment-" + t.substring(0, 5);
    if (t.endsWith("/pdf") || n.endsWith(".pdf")) return "attachment-pdf";
    if (t.matches(".*(presentation|powerpoint).*") || n.matches(".*\\.(pptx?|odp)")) return "attachment-presentation";
    return t.contains("word") || n.matches(".*\\.(docx?|odt)") ? "attachment-word" : "attachment-file"; // the app shows others as plain files
  }

  /** A one-page PDF with one Helvetica line per entry. */
  static Raw pdf(List<String> lines) {
    StringBuilder text = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td\n");
    // Only the first 55 lines are written, each cut to 100 characters, and every character outside
    // printable ASCII becomes '?', so accented or non-Latin text does not come through in these
    // exports.
    for (String l : lines.subList(0, Math.min(lines.size(), 55))) {
      String safe = l.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("[\\\\()]", "\\\\$0");
      text.append('(').append(safe, 0, Math.min(safe.length(), 100)).append(") Tj T*\n");
    }
    String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
      "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
      "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + (text.length() + 2) + " >>\nstream\n" + text + "ET\nendstream"};
    StringBuilder out = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
    for (int i = 0; i < objects.length; i++) {
      xref.append(String.format("%010d 00000 n \n", out.length()));
      out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
    }
    String pdf = out + xref.toString() + "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + out.length() + "\n%%EOF\n";
    return new Raw("application/pdf", pdf.getBytes(ISO_8859_1));
  }

  // ---- small JSON and text helpers

  static JsonObject obj(Object... keysAndValues) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], js(keysAndValues[i + 1]));
    return o;
  }

  static JsonObject with(JsonObject o, String key, Object value) { o.add(key, js(value)); return o; }

  static JsonElement js(Object v) {
    if (v == null) return JsonNull.INSTANCE;
    if (v instanceof JsonElement e) return e;
    if (v instanceof Number n) return new JsonPrimitive(n);
    if (v instanceof Boolean b) return new JsonPrimitive(b);
    if (v instanceof Collection<?> c) return arr(c, x -> x);
    return new JsonPrimitive(v.toString());
  }

  static <T> JsonArray arr(Collection<T> items, Function<T, ?> f) {
    JsonArray a = new JsonArray();
    items.forEach(x -> a.add(js(f.apply(x))));
    return a;
  }

  static String str(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static long lng(JsonObject o, String key, long fallback) {
    String s = str(o, key);
    return blank(s) ? fallback : (long) Double.parseDouble(s);
  }

  /** true, "true" and "1" are true (Gson sends _destroy as a string, Ktor as a boolean). */
  static boolean flag(JsonObject o, String key, boolean fallback) {
    String s = str(o, key);
    return s == null ? fallback : s.equals("true") || s.equals("1");
  }

  /** The first of the keys holding a non-empty array, else an empty array. */
  static JsonArray list(JsonObject o, String... keys) {
    for (String k : keys) if (o.get(k) instanceof JsonArray a && !a.isEmpty()) return a;
    return new JsonArray();
  }

  static String or(String s, String fallback) { return s == null ? fallback : s; }
  static boolean blank(String s) { return s == null || s.isBlank(); }

  static Map<String, List<String>> form(String raw) {
    Map<String, List<String>> m = new LinkedHashMap<>();
    for (String kv : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
      String[] p = kv.split("=", 2);
      m.computeIfAbsent(URLDecoder.decode(p[0], UTF_8), k -> new ArrayList<>()).add(p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
    }
    return m;
  }

  /** yyyy-MM-dd or yyyy/M/d (padded or not, maybe with a time after it), or "MMM d, yyyy". */
  static LocalDate parseDate(String s) {
    Matcher m = YMD.matcher(s.trim());
    if (!m.matches()) return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
    return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
  }

  /** "hh:mm a" (as the app's PeriodMapper writes), "HH:mm" or "HH:mm:ss.SSS". */
  static LocalTime parseTime(JsonElement e) {
    Matcher m = HM.matcher(e == null || e.isJsonNull() ? "" : e.getAsString().trim());
    if (!m.matches()) throw new DateTimeException("Unreadable time " + e);
    int h = Integer.parseInt(m.group(1));
    if (m.group(4) != null) h = h % 12 + (m.group(4).equalsIgnoreCase("p") ? 12 : 0);
    return LocalTime.of(h, Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
  }

  static String path(LocalDate d) { return d.getYear() + "/" + d.getMonthValue() + "/" + d.getDayOfMonth(); }
  static String pathOrNull(LocalDate d) { return d == null ? null : path(d); }
  static LocalDate sunday(LocalDate d) { return d.minusDays(d.getDayOfWeek().getValue() % 7); }
  static String iso(Instant i) { return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(i.atOffset(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS)); }
}
