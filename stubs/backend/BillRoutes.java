// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * The user's tasks (cproject/my-list) and wage bills (wages/index, wages/new-view, and the income
 * chart wages/get-data). A task is a
 * project the user has a status for in account.projects; seed/tasks.json ("account_tasks",
 * mobile → project id → status) adds the seeded accounts' tasks at start. The bills are
 * seed/bills.json ("wage_bills"), each owned by the account of its "mobile".
 */
public class BillRoutes {

    /** cproject/my-list tag → the statuses it lists: 1 in progress, 2 unsigned, 3 finished. */
    private static final Map<String, List<String>> TAG_STATUSES = Map.of(
            "1", Arrays.asList("in_progress"),
            "2", Arrays.asList("no_sign_contract", "signing"),
            "3", Arrays.asList("end"));
    private static final Map<String, String> TYPE_VALUES = Map.of("1", "工资", "2", "项目收入");
    private static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final State state;

    private BillRoutes(State state) {
        this.state = state;
    }

    public static void register(BackendServer server) {
        BillRoutes r = new BillRoutes(server.state());
        r.seedTasks();
        server.route("cproject/my-list", r::myList);
        server.route("wages/index", r::wages);
        server.route("wages/new-view", r::wageView);
        server.route("wages/get-data", r::chartData);
    }

    /** Puts the seeded tasks into account.projects, keeping a status already there. */
    private void seedTasks() {
        JSONObject tasks = state.seed.getJSONObject("account_tasks");
        for (String mobile : tasks == null ? new ArrayList<String>() : tasks.keySet()) {
            JSONObject account = state.accountByMobile(mobile);
            if (account == null) {
                continue;
            }
            if (account.getJSONObject("projects") == null) {
                account.put("projects", new JSONObject());
            }
            for (Map.Entry<String, Object> task : tasks.getJSONObject(mobile).entrySet()) {
                account.getJSONObject("projects").putIfAbsent(task.getKey(), task.getValue());
            }
        }
    }

    /** paged; f: tag (absent: every project the user has a status for) → List of ResProjectListInfo */
    private Object myList(Exchange ex) {
        JSONObject user = ex.user();
        String tag = ex.form("tag");
        if (tag != null && !TAG_STATUSES.containsKey(tag)) {
            throw new ApiError(422, "任务状态不存在");
        }
        List<JSONObject> found = new ArrayList<>();
        JSONArray projects = state.seed.getJSONArray("projects");
        for (int i = 0; i < projects.size(); i++) {
            JSONObject project = projects.getJSONObject(i);
            String status = ProjectRoutes.status(user, project.getIntValue("id"));
            if (tag == null ? !status.isEmpty() : TAG_STATUSES.get(tag).contains(status)) {
                found.add(ProjectRoutes.listItem(project, user));
            }
        }
        return ex.page(found);
    }

    /** paged; f: start_time, end_time ("yyyy-MM-dd", each optional, both days included) → newest first */
    private Object wages(Exchange ex) {
        String start = date(ex.form("start_time"));
        String end = date(ex.form("end_time"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject bill : bills(state, ex.user())) {
            String day = bill.getString("create_time").substring(0, 10);
            if ((start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)) {
                found.add(bill);
            }
        }
        found.sort(Comparator.comparing((JSONObject bill) -> bill.getString("create_time")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject bill : ex.page(found)) {
            JSONObject row = new JSONObject(true);
            row.put("id", bill.getString("id"));
            row.put("type", bill.getString("type"));
            row.put("type_value", TYPE_VALUES.get(bill.getString("type")));
            row.put("amount", bill.getString("amount"));
            row.put("project_name", project(bill).getString("project_name"));
            row.put("create_time", bill.getString("create_time"));
            rows.add(row);
        }
        return rows;
    }

    /** f: id → ResBillsDetailInfo of one of the user's bills */
    private Object wageView(Exchange ex) {
        for (JSONObject bill : bills(state, ex.user())) {
            if (bill.getString("id").equals(ex.form("id"))) {
                JSONObject detail = new JSONObject(true);
                for (String field : new String[]{"type", "amount", "create_time", "bank_name", "bank_code", "content_arr"}) {
                    detail.put(field, bill.get(field));
                }
                detail.put("type_value", TYPE_VALUES.get(bill.getString("type")));
                detail.put("business_name", project(bill).getString("enterprise_name"));
                return detail;
            }
        }
        throw new ApiError(404, "账单不存在");
    }

    /**
     * f: type (1 today by hour, 2 this week by day, 3 this month by day, 4 this year by month) →
     * ResIncomesChartInfo: the balance (the sum of the user's bills, as member/get-info's total),
     * this month's income, and the range's points, each the sum of the bills in it.
     */
    private Object chartData(Exchange ex) {
        LocalDate today = LocalDate.now();
        List<String> keys = new ArrayList<>();
        // A bill's point in the range, -1 when the bill lies outside it.
        ToIntFunction<LocalDateTime> point;
        switch (String.valueOf(ex.form("type"))) {
            case "1":
                for (int hour = 0; hour < 24; hour++) {
                    keys.add(String.format("%02d:00", hour));
                }
                point = time -> time.toLocalDate().equals(today) ? time.getHour() : -1;
                break;
            case "2":
                keys.addAll(Arrays.asList(WEEK_DAYS));
                point = time -> time.toLocalDate().with(DayOfWeek.MONDAY).equals(today.with(DayOfWeek.MONDAY))
                        ? time.getDayOfWeek().getValue() - 1 : -1;
                break;
            case "3":
                for (int day = 1; day <= today.lengthOfMonth(); day++) {
                    keys.add(String.format("%02d.%02d", today.getMonthValue(), day));
                }
                point = time -> YearMonth.from(time).equals(YearMonth.from(today)) ? time.getDayOfMonth() - 1 : -1;
                break;
            case "4":
                for (int month = 1; month <= 12; month++) {
                    keys.add(month + "月");
                }
                point = time -> time.getYear() == today.getYear() ? time.getMonthValue() - 1 : -1;
                break;
            default:
                throw new ApiError(422, "图表类型不存在");
        }
        BigDecimal monthAmount = BigDecimal.ZERO;
        BigDecimal[] sums = new BigDecimal[keys.size()];
        Arrays.fill(sums, BigDecimal.ZERO);
        for (JSONObject bill : bills(state, ex.user())) {
            BigDecimal amount = bill.getBigDecimal("amount");
            LocalDateTime time = LocalDateTime.parse(bill.getString("create_time").replace(' ', 'T'));
            if (YearMonth.from(time).equals(YearMonth.from(today))) {
                monthAmount = monthAmount.add(amount);
            }
            int index = point.applyAsInt(time);
            if (index >= 0) {
                sums[index] = sums[index].add(amount);
            }
        }
        JSONArray chart = new JSONArray();
        for (int i = 0; i < keys.size(); i++) {
            JSONObject bean = new JSONObject(true);
            bean.put("key", keys.get(i));
            bean.put("amount", sums[i]);
            chart.add(bean);
        }
        JSONObject info = new JSONObject(true);
        info.put("balance", total(state, ex.user()));
        info.put("month_amount", monthAmount);
        info.put("chart", chart);
        return info;
    }

    /** The sum of the user's wage bills: the personal centre's total and the income screen's balance. */
    static BigDecimal total(State state, JSONObject user) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject bill : bills(state, user)) {
            total = total.add(bill.getBigDecimal("amount"));
        }
        return total;
    }

    /** The user's wage bills. */
    static List<JSONObject> bills(State state, JSONObject user) {
        JSONArray all = state.seed.getJSONArray("wage_bills");
        List<JSONObject> bills = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (user.getString("mobile").equals(all.getJSONObject(i).getString("mobile"))) {
                bills.add(all.getJSONObject(i));
            }
        }
        return bills;
    }

    private JSONObject project(JSONObject bill) {
        JSONArray projects = state.seed.getJSONArray("projects");
        for (int i = 0; i < projects.size(); i++) {
            if (projects.getJSONObject(i).getIntValue("id") == bill.getIntValue("project_id")) {
                return projects.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    /** A "yyyy-MM-dd" date, zero-padded, null when absent, 422 when it is no such date. */
    private static String date(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.format(format.parse(value));
        } catch (ParseException e) {
            throw new ApiError(422, "日期格式错误");
        }
    }
}
