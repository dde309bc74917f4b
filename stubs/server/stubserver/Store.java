// Stand-in for the app's backend: the in-memory store seeded from data.json and the work behind
// every /OTS/apis/<name> endpoint the app calls (field names and reply keys as the app uses them).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    static final int PAGE = 40;

    /** A refused request: answered with status false and this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    final JsonObject company, salesman, appDetails;
    final List<JsonObject> routes, tags, customers, categories, products, expenseTypes, orders, entries, expenses;
    final List<JsonObject> attendance = new ArrayList<>(), payments = new ArrayList<>(), visits = new ArrayList<>();

    Store(Path dataFile) throws IOException {
        JsonObject d = new JsonParser().parse(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        company = d.getAsJsonObject("company");
        salesman = d.getAsJsonObject("salesman");
        appDetails = d.getAsJsonObject("app_details");
        routes = rows(d, "routes");
        tags = rows(d, "customer_tags");
        customers = rows(d, "customers");
        categories = rows(d, "categories");
        products = rows(d, "products");
        expenseTypes = rows(d, "expense_types");
        orders = rows(d, "orders");
        entries = rows(d, "stock_entries");
        expenses = rows(d, "expenses");
    }

    private static List<JsonObject> rows(JsonObject d, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (d.has(key)) {
            for (JsonElement e : d.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    // ---- small helpers -------------------------------------------------------------------

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean live(JsonObject o) {
        return !"1".equals(s(o, "deleted"));
    }

    static String fmt(double v) {
        if (Math.abs(v - Math.rint(v)) < 0.005) return String.valueOf(Math.round(v));
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String nowTime() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
    }

    private static String req(Map<String, String> f, String k) {
        String v = f.get(k);
        if (v == null) throw new Fail(k + " is required");
        return v.trim();
    }

    private static String decoded(Map<String, String> f, String k) {
        String v = req(f, k);
        try {
            return new String(Base64.getDecoder().decode(v), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            throw new Fail(k + " is not correctly encoded");
        }
    }

    private static double num(String v, String name) {
        try {
            double d = Double.parseDouble(v);
            if (Double.isNaN(d) || Double.isInfinite(d)) throw new NumberFormatException();
            return d;
        } catch (NumberFormatException e) {
            throw new Fail(name + " must be a number");
        }
    }

    private static int page(Map<String, String> f) {
        try {
            int p = Integer.parseInt(req(f, "page"));
            if (p < 0) throw new NumberFormatException();
            return p;
        } catch (NumberFormatException e) {
            throw new Fail("page must be a whole number from 0");
        }
    }

    private static JsonArray paged(List<JsonObject> rows, int page) {
        JsonArray a = new JsonArray();
        for (int i = page * PAGE; i < rows.size() && i < (page + 1) * PAGE; i++) a.add(rows.get(i));
        return a;
    }

    private static boolean has(String text, String search) {
        return text.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT));
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (live(o) && s(o, "id").equals(id) && !id.isEmpty()) return o;
        return null;
    }

    private static String nextId(List<JsonObject> list) {
        long max = 0;
        for (JsonObject o : list) {
            try {
                max = Math.max(max, Long.parseLong(s(o, "id")));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", true);
        r.addProperty("message", message);
        return r;
    }

    static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", false);
        r.addProperty("message", message);
        return r;
    }

    // ---- checks on the fields every screen sends -----------------------------------------

    String pc() {
        return s(company, "purchase_code");
    }

    String companyId() {
        return s(company, "id");
    }

    void purchaseCode(String v) {
        if (!pc().equals(v)) throw new Fail("Unknown purchase code");
    }

    void companyId(String v) {
        if (!companyId().equals(v)) throw new Fail("Unknown company");
    }

    JsonObject user(String id) {
        if (!s(salesman, "id").equals(id) || id.isEmpty()) throw new Fail("Unknown user");
        return salesman;
    }

    JsonObject customer(String id) {
        JsonObject c = find(customers, id);
        if (c == null) throw new Fail("Customer not found");
        return c;
    }

    JsonObject product(String id) {
        JsonObject p = find(products, id);
        if (p == null) throw new Fail("Product not found");
        return p;
    }

    /** The order named by its unique code, or by its numeric id (the app's edit mode sends the id). */
    JsonObject order(String code) {
        for (JsonObject o : orders) if (live(o) && s(o, "uniqe_code").equals(code) && !code.isEmpty()) return o;
        JsonObject o = find(orders, code);
        if (o == null) throw new Fail("Order not found");
        return o;
    }

    private static void pending(JsonObject order) {
        if (!s(order, "status").startsWith("pending")) throw new Fail("Order is being processed and cannot be changed");
    }

    List<JsonObject> assignedRoutes() {
        Set<String> ids = new java.util.HashSet<>();
        for (JsonElement e : salesman.getAsJsonArray("assigned_route_ids")) ids.add(e.getAsString());
        return routes.stream().filter(r -> live(r) && ids.contains(s(r, "id"))).collect(Collectors.toList());
    }

    // ---- computed values -----------------------------------------------------------------

    List<JsonObject> lines(JsonObject order) {
        String code = s(order, "uniqe_code");
        return entries.stream().filter(e -> live(e) && s(e, "unique_code").equals(code)).collect(Collectors.toList());
    }

    double total(JsonObject order) {
        double t = 0;
        for (JsonObject e : lines(order)) t += num(s(e, "qty"), "qty") * num(s(e, "price"), "price");
        return t;
    }

    double stock(JsonObject product) {
        double st = product.get("stock").getAsDouble();
        for (JsonObject e : entries) if (live(e) && s(e, "product_id").equals(s(product, "id"))) st -= num(s(e, "qty"), "qty");
        return st;
    }

    String lastOrderDate(JsonObject c) {
        return orders.stream().filter(o -> live(o) && s(o, "customer_id").equals(s(c, "id")))
                .map(o -> s(o, "ord_date")).max(Comparator.naturalOrder()).orElse("");
    }

    static String daysMessage(String date) {
        long d;
        try {
            d = ChronoUnit.DAYS.between(LocalDate.parse(date), LocalDate.now());
        } catch (RuntimeException e) {
            return "";
        }
        return d <= 0 ? "Today" : d == 1 ? "Yesterday" : d + " days ago";
    }

    private static final String[] ONES = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    private static String words(long n) {
        if (n >= 10000000) return words(n / 10000000) + " Crore" + (n % 10000000 > 0 ? " " + words(n % 10000000) : "");
        if (n >= 100000) return words(n / 100000) + " Lakh" + (n % 100000 > 0 ? " " + words(n % 100000) : "");
        if (n >= 1000) return words(n / 1000) + " Thousand" + (n % 1000 > 0 ? " " + words(n % 1000) : "");
        if (n >= 100) return words(n / 100) + " Hundred" + (n % 100 > 0 ? " " + words(n % 100) : "");
        if (n >= 20) return TENS[(int) (n / 10)] + (n % 10 > 0 ? " " + ONES[(int) (n % 10)] : "");
        return ONES[(int) n];
    }

    /** Indian-system amount in words, e.g. 1250.5 gives "One Thousand Two Hundred Fifty Rupees and Fifty Paise Only". */
    static String inWords(double amount) {
        long paise = Math.round(Math.abs(amount) * 100);
        long rupees = paise / 100;
        String w = (rupees == 0 ? "Zero" : words(rupees)) + (rupees == 1 ? " Rupee" : " Rupees");
        if (paise % 100 > 0) w += " and " + words(paise % 100) + " Paise";
        return (amount < 0 && paise > 0 ? "Minus " : "") + w + " Only";
    }

    // ---- reply rows (keys as the app's models name them) ---------------------------------

    private JsonObject base(JsonObject src) {
        JsonObject r = new JsonObject();
        r.addProperty("id", s(src, "id"));
        r.addProperty("deleted", live(src) ? "0" : "1");
        r.addProperty("purchase_code", pc());
        return r;
    }

    JsonObject customerRow(JsonObject c) {
        JsonObject r = base(c);
        r.addProperty("route_id", s(c, "route_id"));
        r.addProperty("compString_id", companyId());
        r.addProperty("cust_name", s(c, "cust_name"));
        r.addProperty("cust_mobile", s(c, "cust_mobile"));
        r.addProperty("cust_address", s(c, "cust_address"));
        r.addProperty("cust_lat", s(c, "cust_lat"));
        r.addProperty("cust_long", s(c, "cust_long"));
        r.addProperty("tag_id", s(c, "tag_id"));
        r.addProperty("tag_name", s(find(tags, s(c, "tag_id")), "tag_name"));
        r.addProperty("remark", s(c, "remark"));
        r.addProperty("img_url", s(c, "img_url"));
        r.addProperty("total_payment", fmt(c.get("balance").getAsDouble()));
        r.addProperty("last_order_date", lastOrderDate(c));
        return r;
    }

    private JsonObject productRow(JsonObject p) {
        JsonObject r = base(p);
        r.addProperty("company_id", companyId());
        r.addProperty("category_id", s(p, "category_id"));
        r.addProperty("product_name", s(p, "product_name"));
        r.addProperty("remark", s(p, "remark"));
        r.addProperty("primary_unit", s(p, "primary_unit"));
        r.addProperty("secondary_unit", s(p, "secondary_unit"));
        r.addProperty("secondary_qty", s(p, "secondary_qty"));
        r.addProperty("price", s(p, "price"));
        r.addProperty("original_price", s(p, "original_price"));
        r.addProperty("display_price", s(p, "display_price"));
        r.addProperty("curr_stock", fmt(stock(p)));
        r.addProperty("total_schemes", String.valueOf(p.getAsJsonArray("schemes").size()));
        r.addProperty("img_url", s(p, "img_url"));
        r.addProperty("last_date", "");
        r.addProperty("last_time", "");
        return r;
    }

    JsonObject lineRow(JsonObject e) {
        JsonObject p = find(products, s(e, "product_id"));
        JsonObject r = base(e);
        r.addProperty("unique_code", s(e, "unique_code"));
        r.addProperty("product_id", s(e, "product_id"));
        r.addProperty("product_name", s(p, "product_name"));
        r.addProperty("category_id", s(p, "category_id"));
        r.addProperty("img_url", s(p, "img_url"));
        r.addProperty("primary_unit", s(p, "primary_unit"));
        r.addProperty("secondary_unit", s(p, "secondary_unit"));
        r.addProperty("secondary_qty", s(p, "secondary_qty"));
        r.addProperty("qty", s(e, "qty"));
        r.addProperty("price", s(e, "price"));
        r.addProperty("at_price", s(e, "price"));
        r.addProperty("selected_unit_type", s(e, "selected_unit_type"));
        r.addProperty("stock_remark", s(e, "stock_remark"));
        r.addProperty("remark", s(e, "stock_remark"));
        r.addProperty("type", "order");
        r.addProperty("userid", s(e, "userid"));
        r.addProperty("company_id", companyId());
        r.addProperty("date", s(e, "date"));
        r.addProperty("time", s(e, "time"));
        r.addProperty("last_date", s(e, "date"));
        r.addProperty("last_time", s(e, "time"));
        return r;
    }

    JsonObject orderRow(JsonObject o) {
        JsonObject c = find(customers, s(o, "customer_id"));
        double total = total(o);
        JsonObject r = base(o);
        r.addProperty("uniqe_code", s(o, "uniqe_code"));
        r.addProperty("customer_id", s(o, "customer_id"));
        r.addProperty("cust_name", s(c, "cust_name"));
        r.addProperty("cust_mobile", s(c, "cust_mobile"));
        r.addProperty("added_by", s(o, "added_by"));
        r.addProperty("name", s(salesman, "name"));
        r.addProperty("email", s(salesman, "email"));
        r.addProperty("company_id", companyId());
        r.addProperty("ord_date", s(o, "ord_date"));
        r.addProperty("ord_time", s(o, "ord_time"));
        r.addProperty("days_message", daysMessage(s(o, "ord_date")));
        r.addProperty("status", s(o, "status"));
        r.addProperty("remark", s(o, "remark"));
        r.addProperty("total_items", String.valueOf(lines(o).size()));
        r.addProperty("total_amount", fmt(total));
        r.addProperty("in_words", inWords(total));
        return r;
    }

    private JsonObject expenseRow(JsonObject x) {
        JsonObject r = base(x);
        r.addProperty("staff_id", s(x, "staff_id"));
        r.addProperty("company_id", companyId());
        r.addProperty("amount", s(x, "amount"));
        r.addProperty("expense_type", s(x, "expense_type"));
        r.addProperty("expense_type_title", s(find(expenseTypes, s(x, "expense_type")), "expense_type_title"));
        r.addProperty("remark", s(x, "remark"));
        r.addProperty("img_url", s(x, "img_url"));
        r.addProperty("date", s(x, "date"));
        r.addProperty("time", s(x, "time"));
        r.addProperty("status", s(x, "status"));
        return r;
    }

    private JsonObject attendanceRow(JsonObject a) {
        JsonObject r = base(a);
        for (String k : new String[]{"user_id", "added_by", "type", "full_address", "img_url", "remark", "date", "time"}) {
            r.addProperty(k, s(a, k));
        }
        r.addProperty("company_id", companyId());
        return r;
    }

    private JsonObject sub(JsonObject src, JsonObject product, String... keys) {
        JsonObject r = base(src);
        r.addProperty("product_id", s(product, "id"));
        for (String k : keys) r.addProperty(k, s(src, k));
        return r;
    }

    // ---- shared actions (also used by the web pages) -------------------------------------

    /** Records a ledger entry: debit is money received, credit the amount billed; balance += debit - credit. */
    synchronized double pay(JsonObject c, double debit, double credit, String addedBy, String orderRef) {
        double balance = c.get("balance").getAsDouble() + debit - credit;
        c.addProperty("balance", balance);
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId(payments));
        p.addProperty("customer_id", s(c, "id"));
        p.addProperty("debit_amount", fmt(debit));
        p.addProperty("credit_amount", fmt(credit));
        p.addProperty("added_by", addedBy);
        p.addProperty("order_ref", orderRef);
        p.addProperty("date", today());
        p.addProperty("time", nowTime());
        payments.add(p);
        return balance;
    }

    // ---- endpoints -----------------------------------------------------------------------

    synchronized JsonObject call(String name, Map<String, String> f) {
        try {
            if (f.get("key") == null || f.get("zone") == null) throw new Fail("key and zone are required");
            return endpoint(name, f);
        } catch (Fail e) {
            return fail(e.getMessage());
        }
    }

    private JsonObject endpoint(String name, Map<String, String> f) {
        JsonObject r;
        switch (name) {
            case "app_details": {
                r = ok("App details");
                JsonObject d = new JsonObject();
                d.addProperty("id", s(appDetails, "id"));
                d.addProperty("skip_btn", s(appDetails, "skip_btn"));
                r.add("app_details_response", d);
                return r;
            }
            case "direct_login":
                decoded(f, "purchase_code");
                decoded(f, "email");
                decoded(f, "password");
                return fail("Licence could not be verified");
            case "google_signin":
                req(f, "email");
                return fail("Licence could not be verified");
            case "salesman_counters": {
                JsonObject u = user(decoded(f, "userid"));
                String month = today().substring(0, 7);
                double todays = 0, monthSale = 0;
                int all = 0, inMonth = 0;
                for (JsonObject o : orders) {
                    if (!live(o) || !s(o, "added_by").equals(s(u, "id"))) continue;
                    double t = total(o);
                    all++;
                    if (s(o, "ord_date").startsWith(month)) {
                        inMonth++;
                        monthSale += t;
                    }
                    if (s(o, "ord_date").equals(today())) todays += t;
                }
                double target = u.get("monthly_target").getAsDouble();
                JsonObject c = new JsonObject();
                c.addProperty("todays_sale", fmt(todays));
                c.addProperty("month_sale", fmt(monthSale));
                c.addProperty("monthly_target", fmt(target));
                c.addProperty("remaining_target", Math.max(0, target - monthSale));
                c.addProperty("total_orders", String.valueOf(all));
                c.addProperty("total_orders_this_month", String.valueOf(inMonth));
                c.addProperty("in_words", inWords(todays));
                r = ok("Counters");
                r.add("data_counters_response", c);
                return r;
            }
            case "get_all_routes_of_company_new": {
                purchaseCode(req(f, "purchase_code"));
                companyId(req(f, "company_id"));
                user(req(f, "userid"));
                JsonArray a = new JsonArray();
                for (JsonObject rt : routes) {
                    if (!live(rt)) continue;
                    JsonObject row = base(rt);
                    row.addProperty("route", s(rt, "route"));
                    row.addProperty("company_id", companyId());
                    a.add(row);
                }
                r = ok(a.size() + " routes");
                r.add("routes_response", a);
                return r;
            }
            case "get_counters": {
                purchaseCode(req(f, "purchase_code"));
                companyId(req(f, "company_id"));
                JsonObject u = user(req(f, "userid"));
                String routeId = req(f, "route_id");
                double spent = 0;
                for (JsonObject x : expenses) if (live(x) && s(x, "staff_id").equals(s(u, "id"))) spent += num(s(x, "amount"), "amount");
                r = ok("Counters");
                r.addProperty("total_expense", fmt(spent));
                r.addProperty("total_customers", String.valueOf(customers.stream()
                        .filter(c -> live(c) && (routeId.isEmpty() || s(c, "route_id").equals(routeId))).count()));
                r.addProperty("total_orders", String.valueOf(orders.stream()
                        .filter(o -> live(o) && s(o, "added_by").equals(s(u, "id"))).count()));
                r.addProperty("total_assigned_routes", String.valueOf(assignedRoutes().size()));
                r.addProperty("total_products", String.valueOf(products.stream().filter(Store::live).count()));
                return r;
            }
            case "get_customers_of_route": {
                String tagId = decoded(f, "tag_id");
                purchaseCode(req(f, "purchase_code"));
                companyId(req(f, "company_id"));
                String routeId = req(f, "route_id");
                if (find(routes, routeId) == null) throw new Fail("Route not found");
                int page = page(f);
                String search = req(f, "search");
                boolean anyTag = tagId.isEmpty() || tagId.equals("null");
                if (!anyTag && find(tags, tagId) == null) throw new Fail("Tag not found");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : customers) {
                    if (!live(c) || !s(c, "route_id").equals(routeId)) continue;
                    if (!anyTag && !s(c, "tag_id").equals(tagId)) continue;
                    if (!search.isEmpty() && !(has(s(c, "cust_name"), search) || has(s(c, "cust_mobile"), search)
                            || has(s(c, "cust_address"), search))) continue;
                    rows.add(customerRow(c));
                }
                r = ok(rows.size() + " customers");
                r.add("customers_data", paged(rows, page));
                return r;
            }
            case "update_customer_location": {
                JsonObject c = customer(req(f, "customer_id"));
                String location = req(f, "location");
                String lat = req(f, "lat"), lng = req(f, "longi");
                purchaseCode(req(f, "purchase_code"));
                num(lat, "lat");
                num(lng, "longi");
                c.addProperty("cust_lat", lat);
                c.addProperty("cust_long", lng);
                if (!location.isEmpty()) c.addProperty("cust_address", location);
                return ok("Location updated");
            }
            case "add_new_customer": {
                purchaseCode(req(f, "purchase_code"));
                companyId(req(f, "company_id"));
                user(req(f, "added_by"));
                String custName = req(f, "cust_name"), mobile = req(f, "cust_mobile"), id = req(f, "id");
                String tagId = req(f, "tag_id"), img = req(f, "img_url");
                String lat = req(f, "last_lat"), lng = req(f, "last_long");
                if (custName.isEmpty()) throw new Fail("Customer name is required");
                if (!mobile.isEmpty() && !mobile.matches("\\+?[0-9]{10,15}")) throw new Fail("Mobile number must have at least 10 digits");
                if (!tagId.isEmpty() && find(tags, tagId) == null) throw new Fail("Tag not found");
                if (lat.equals("null")) lat = "";
                if (lng.equals("null")) lng = "";
                if (!lat.isEmpty()) num(lat, "last_lat");
                if (!lng.isEmpty()) num(lng, "last_long");
                JsonObject c;
                if (id.isEmpty()) {
                    String routeId = req(f, "route_id");
                    if (find(routes, routeId) == null) throw new Fail("Route not found");
                    c = new JsonObject();
                    c.addProperty("id", nextId(customers));
                    c.addProperty("route_id", routeId);
                    c.addProperty("balance", 0);
                    c.addProperty("added_by", req(f, "added_by"));
                } else {
                    c = customer(id);
                }
                for (JsonObject o : customers) {
                    if (live(o) && o != c && !mobile.isEmpty() && s(o, "cust_mobile").equals(mobile)) {
                        throw new Fail("A customer with this mobile number already exists");
                    }
                }
                c.addProperty("cust_name", custName);
                c.addProperty("cust_mobile", mobile);
                c.addProperty("cust_address", req(f, "cust_address"));
                c.addProperty("remark", req(f, "remark"));
                c.addProperty("tag_id", tagId);
                if (!img.isEmpty() || id.isEmpty()) c.addProperty("img_url", img);
                if (!lat.isEmpty() || id.isEmpty()) c.addProperty("cust_lat", lat);
                if (!lng.isEmpty() || id.isEmpty()) c.addProperty("cust_long", lng);
                if (id.isEmpty()) customers.add(c);
                r = ok(id.isEmpty() ? "Customer added" : "Customer updated");
                r.addProperty("id", s(c, "id"));
                return r;
            }
            case "get_all_customer_tags": {
                purchaseCode(req(f, "purchase_code"));
                companyId(req(f, "company_id"));
                JsonArray a = new JsonArray();
                JsonObject all = new JsonObject();
                all.addProperty("id", "");
                all.addProperty("tag_name", "All");
                a.add(all);
                for (JsonObject t : tags) {
                    if (!live(t)) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("id", s(t, "id"));
                    row.addProperty("tag_name", s(t, "tag_name"));
                    a.add(row);
                }
                r = ok("Tags");
                r.add("customer_tags_response", a);
                return r;
            }
            case "product_variants": {
                purchaseCode(req(f, "purchase_code"));
                JsonObject p = product(req(f, "product_id"));
                String customerId = req(f, "customer_id");
                if (!customerId.isEmpty()) customer(customerId);
                JsonArray a = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("variants")) {
                    a.add(sub(e.getAsJsonObject(), p, "variant_title", "variant_price"));
                }
                if (a.size() == 0) throw new Fail("No variants for this product");
                r = ok(a.size() + " variants");
                r.add("product_variants_response", a);
                return r;
            }
            case "products_of_company": {
                companyId(req(f, "company_id"));
                purchaseCode(req(f, "purchase_code"));
                int page = page(f);
                String search = req(f, "search"), categoryId = req(f, "category_id");
                if (!categoryId.isEmpty() && find(categories, categoryId) == null) throw new Fail("Category not found");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject p : products) {
                    if (!live(p) || (!categoryId.isEmpty() && !s(p, "category_id").equals(categoryId))) continue;
                    if (!search.isEmpty() && !has(s(p, "product_name"), search)) continue;
                    rows.add(productRow(p));
                }
                r = ok(rows.size() + " products");
                r.add("products_app_response", paged(rows, page));
                return r;
            }
            case "categories": {
                companyId(req(f, "company_id"));
                purchaseCode(req(f, "purchase_code"));
                JsonArray a = new JsonArray();
                a.add(categoryRow(null));
                for (JsonObject c : categories) if (live(c)) a.add(categoryRow(c));
                r = ok("Categories");
                r.add("categories_app_response", a);
                return r;
            }
            case "products_schemes": {
                JsonObject p = product(req(f, "product_id"));
                purchaseCode(req(f, "purchase_code"));
                JsonArray a = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("schemes")) {
                    a.add(sub(e.getAsJsonObject(), p, "scheme_title", "product_quantity", "scheme_quantity"));
                }
                if (a.size() == 0) throw new Fail("No schemes for this product");
                r = ok(a.size() + " schemes");
                r.add("schemes_app_response", a);
                return r;
            }
            case "create_new_order": {
                String code = req(f, "uniqe_code");
                JsonObject c = customer(req(f, "customer_id"));
                String location = req(f, "order_location"), lat = req(f, "order_lat"), lng = req(f, "order_longi");
                JsonObject u = user(req(f, "added_by"));
                companyId(req(f, "company_id"));
                purchaseCode(req(f, "purchase_code"));
                if (code.isEmpty()) throw new Fail("uniqe_code is required");
                for (JsonObject o : orders) if (s(o, "uniqe_code").equals(code)) throw new Fail("An order with this code already exists");
                if (!lat.isEmpty()) num(lat, "order_lat");
                if (!lng.isEmpty()) num(lng, "order_longi");
                JsonObject o = new JsonObject();
                o.addProperty("id", nextId(orders));
                o.addProperty("uniqe_code", code);
                o.addProperty("customer_id", s(c, "id"));
                o.addProperty("added_by", s(u, "id"));
                o.addProperty("ord_date", today());
                o.addProperty("ord_time", nowTime());
                o.addProperty("status", "pending");
                o.addProperty("remark", "");
                o.addProperty("order_location", location);
                o.addProperty("order_lat", lat);
                o.addProperty("order_longi", lng);
                orders.add(o);
                r = ok("Order created");
                r.addProperty("id", s(o, "id"));
                return r;
            }
            case "add_item_to_cart": {
                JsonObject p = product(req(f, "product_id"));
                String qty = req(f, "qty"), price = req(f, "price");
                JsonObject u = user(req(f, "userid"));
                companyId(req(f, "company_id"));
                JsonObject o = order(req(f, "unique_code"));
                String unit = req(f, "selected_unit_type");
                purchaseCode(req(f, "purchase_code"));
                pending(o);
                if (num(qty, "qty") <= 0) throw new Fail("qty must be more than 0");
                if (num(price, "price") < 0) throw new Fail("price must not be negative");
                if (unit.isEmpty() || !(unit.equals(s(p, "primary_unit")) || unit.equals(s(p, "secondary_unit")))) {
                    throw new Fail("selected_unit_type must be a unit of this product");
                }
                JsonObject e = new JsonObject();
                e.addProperty("id", nextId(entries));
                e.addProperty("unique_code", s(o, "uniqe_code"));
                e.addProperty("product_id", s(p, "id"));
                e.addProperty("qty", qty);
                e.addProperty("price", price);
                e.addProperty("selected_unit_type", unit);
                e.addProperty("stock_remark", req(f, "stock_remark"));
                e.addProperty("userid", s(u, "id"));
                e.addProperty("date", today());
                e.addProperty("time", nowTime());
                entries.add(e);
                r = ok("Item added to cart");
                r.addProperty("id", s(e, "id"));
                return r;
            }
            case "load_items_of_cart": {
                user(req(f, "userid"));
                JsonObject o = order(req(f, "unique_code"));
                companyId(req(f, "company_id"));
                purchaseCode(req(f, "purchase_code"));
                JsonArray a = new JsonArray();
                List<JsonObject> lines = lines(o);
                for (JsonObject e : lines) a.add(lineRow(e));
                JsonObject d = new JsonObject();
                d.addProperty("in_words", inWords(total(o)));
                d.addProperty("remark", s(o, "remark"));
                d.addProperty("customer_id", s(o, "customer_id"));
                d.addProperty("total_items", String.valueOf(lines.size()));
                r = ok(lines.size() + " items");
                r.add("order_items_app_response", a);
                r.add("order_details", d);
                return r;
            }
            case "update_order_qty": {
                JsonObject e = find(entries, req(f, "id"));
                if (e == null) throw new Fail("Cart item not found");
                purchaseCode(req(f, "purchase_code"));
                String qty = req(f, "qty"), price = req(f, "price");
                pending(order(s(e, "unique_code")));
                if (num(qty, "qty") <= 0) throw new Fail("qty must be more than 0");
                if (num(price, "price") < 0) throw new Fail("price must not be negative");
                e.addProperty("qty", qty);
                e.addProperty("price", price);
                e.addProperty("stock_remark", req(f, "stock_remark"));
                return ok("Cart updated");
            }
            case "delete_frame": {
                String id = req(f, "id"), table = req(f, "table_name");
                purchaseCode(req(f, "purchase_code"));
                List<JsonObject> list;
                switch (table) {
                    case "customers": list = customers; break;
                    case "stock_entries": list = entries; break;
                    case "expense": list = expenses; break;
                    default: throw new Fail("Unknown table_name");
                }
                JsonObject row = find(list, id);
                if (row == null) throw new Fail("Record not found");
                if (list == entries) pending(order(s(row, "unique_code")));
                row.addProperty("deleted", "1");
                return ok("Deleted");
            }
            case "update_order_remark": {
                JsonObject o = order(req(f, "uniqe_code"));
                purchaseCode(req(f, "purchase_code"));
                o.addProperty("remark", req(f, "remark"));
                return ok("Order saved");
            }
            case "orders_of_salesman": {
                JsonObject u = user(req(f, "userid"));
                companyId(req(f, "company_id"));
                purchaseCode(req(f, "purchase_code"));
                int page = page(f);
                String search = req(f, "search");
                List<JsonObject> rows = newestFirst(orders, o -> s(o, "added_by").equals(s(u, "id")), "ord_date", "ord_time")
                        .stream().map(this::orderRow)
                        .filter(o -> search.isEmpty() || has(s(o, "cust_name"), search) || has(s(o, "cust_mobile"), search)
                                || has(s(o, "uniqe_code"), search))
                        .collect(Collectors.toList());
                r = ok(rows.size() + " orders");
                r.add("orders_app_response", paged(rows, page));
                return r;
            }
            case "mark_visit_entry": {
                String code = req(f, "uniqe_code");
                JsonObject c = customer(req(f, "customer_id"));
                purchaseCode(req(f, "purchase_code"));
                String remark = req(f, "visit_remark");
                JsonObject u = user(req(f, "salesman_id"));
                JsonObject v = new JsonObject();
                v.addProperty("id", nextId(visits));
                v.addProperty("uniqe_code", code.isEmpty() ? "" : s(order(code), "uniqe_code"));
                v.addProperty("customer_id", s(c, "id"));
                v.addProperty("salesman_id", s(u, "id"));
                v.addProperty("visit_remark", remark);
                v.addProperty("date", today());
                v.addProperty("time", nowTime());
                visits.add(v);
                return ok("Visit marked for " + s(c, "cust_name"));
            }
            case "add_payment_for_customer": {
                String debit = req(f, "debit_amount"), credit = req(f, "credit_amount");
                JsonObject u = user(req(f, "added_by"));
                String ref = req(f, "order_ref");
                purchaseCode(req(f, "purchase_code"));
                companyId(req(f, "company_id"));
                JsonObject c = customer(req(f, "customer_id"));
                double d = debit.isEmpty() ? 0 : num(debit, "debit_amount");
                double cr = credit.isEmpty() ? 0 : num(credit, "credit_amount");
                if (d < 0 || cr < 0) throw new Fail("Amounts must not be negative");
                if (!ref.isEmpty()) order(ref);
                double balance = pay(c, d, cr, s(u, "id"), ref);
                r = ok("Payment entry added");
                r.addProperty("balance", fmt(balance));
                return r;
            }
            case "add_attendance": {
                purchaseCode(req(f, "purchase_code"));
                JsonObject u = user(req(f, "user_id"));
                companyId(req(f, "company_id"));
                String lat = req(f, "addr_lat"), lng = req(f, "addr_long"), type = req(f, "type");
                if (!lat.isEmpty()) num(lat, "addr_lat");
                if (!lng.isEmpty()) num(lng, "addr_long");
                if (type.isEmpty()) throw new Fail("type is required");
                JsonObject a = new JsonObject();
                a.addProperty("id", nextId(attendance));
                a.addProperty("user_id", s(u, "id"));
                a.addProperty("added_by", s(u, "id"));
                a.addProperty("addr_lat", lat);
                a.addProperty("addr_long", lng);
                a.addProperty("full_address", req(f, "full_address"));
                a.addProperty("type", type);
                a.addProperty("img_url", "");
                a.addProperty("remark", "");
                a.addProperty("date", today());
                a.addProperty("time", nowTime());
                attendance.add(a);
                r = ok("Attendance marked");
                r.addProperty("id", s(a, "id"));
                return r;
            }
            case "get_attendance": {
                JsonObject u = user(req(f, "userid"));
                purchaseCode(req(f, "purchase_code"));
                JsonArray a = new JsonArray();
                for (JsonObject at : newestFirst(attendance, x -> s(x, "user_id").equals(s(u, "id")), "date", "time")) {
                    a.add(attendanceRow(at));
                }
                r = ok(a.size() + " attendance entries");
                r.add("attendance_data", a);
                return r;
            }
            case "update_attendance_img": {
                JsonObject a = find(attendance, decoded(f, "id"));
                String img = decoded(f, "img_url");
                purchaseCode(req(f, "purchase_code"));
                if (a == null) throw new Fail("Attendance entry not found");
                if (img.isEmpty()) throw new Fail("img_url is required");
                a.addProperty("img_url", img);
                return ok("Attendance photo saved");
            }
            case "add_new_expense": {
                purchaseCode(req(f, "purchase_code"));
                JsonObject u = user(req(f, "staff_id"));
                String amount = req(f, "amount");
                String type = req(f, "expense_type");
                companyId(req(f, "company_id"));
                String lat = req(f, "location_lat"), lng = req(f, "location_long");
                if (num(amount, "amount") <= 0) throw new Fail("amount must be more than 0");
                if (find(expenseTypes, type) == null) throw new Fail("Expense type not found");
                if (!lat.isEmpty()) num(lat, "location_lat");
                if (!lng.isEmpty()) num(lng, "location_long");
                JsonObject x = new JsonObject();
                x.addProperty("id", nextId(expenses));
                x.addProperty("staff_id", s(u, "id"));
                x.addProperty("amount", amount);
                x.addProperty("expense_type", type);
                x.addProperty("remark", req(f, "remark"));
                x.addProperty("img_url", req(f, "img_url"));
                x.addProperty("date", today());
                x.addProperty("time", nowTime());
                x.addProperty("status", "pending");
                x.addProperty("location_lat", lat);
                x.addProperty("location_long", lng);
                x.addProperty("location_full_address", req(f, "location_full_address"));
                expenses.add(x);
                r = ok("Expense added");
                r.addProperty("id", s(x, "id"));
                return r;
            }
            case "get_all_expense_types": {
                purchaseCode(req(f, "purchase_code"));
                JsonArray a = new JsonArray();
                for (JsonObject t : expenseTypes) {
                    if (!live(t)) continue;
                    JsonObject row = base(t);
                    row.remove("purchase_code");
                    row.addProperty("expense_type_title", s(t, "expense_type_title"));
                    a.add(row);
                }
                r = ok("Expense types");
                r.add("expense_types_data", a);
                return r;
            }
            case "get_date_wise_expense": {
                JsonObject u = user(req(f, "staff_id"));
                purchaseCode(req(f, "purchase_code"));
                String status = req(f, "status");
                int page = page(f);
                String search = req(f, "search");
                boolean anyStatus = status.isEmpty() || status.equalsIgnoreCase("all");
                List<JsonObject> rows = newestFirst(expenses, x -> s(x, "staff_id").equals(s(u, "id"))
                        && (anyStatus || s(x, "status").equalsIgnoreCase(status)), "date", "time")
                        .stream().map(this::expenseRow)
                        .filter(x -> search.isEmpty() || has(s(x, "remark"), search) || has(s(x, "expense_type_title"), search)
                                || has(s(x, "amount"), search))
                        .collect(Collectors.toList());
                double sum = 0;
                for (JsonObject x : rows) sum += num(s(x, "amount"), "amount");
                r = ok(rows.size() + " expenses");
                r.add("expense_data", paged(rows, page));
                r.addProperty("total_expense", fmt(sum));
                return r;
            }
            case "update_expense": {
                JsonObject x = find(expenses, req(f, "id"));
                if (x == null) throw new Fail("Expense not found");
                purchaseCode(req(f, "purchase_code"));
                String amount = req(f, "amount"), type = req(f, "expense_type"), img = req(f, "img_url");
                if (!s(x, "status").startsWith("pending")) throw new Fail("Only pending expenses can be changed");
                if (num(amount, "amount") <= 0) throw new Fail("amount must be more than 0");
                if (find(expenseTypes, type) == null) throw new Fail("Expense type not found");
                x.addProperty("amount", amount);
                x.addProperty("remark", req(f, "remark"));
                x.addProperty("expense_type", type);
                if (!img.isEmpty()) x.addProperty("img_url", img);
                return ok("Expense updated");
            }
            default:
                return fail("Unknown endpoint " + name);
        }
    }

    private JsonObject categoryRow(JsonObject c) {
        JsonObject r = c == null ? new JsonObject() : base(c);
        if (c == null) {
            r.addProperty("id", "");
            r.addProperty("deleted", "0");
            r.addProperty("purchase_code", pc());
        }
        String id = c == null ? "" : s(c, "id");
        r.addProperty("category_name", c == null ? "All" : s(c, "category_name"));
        r.addProperty("total_products", String.valueOf(products.stream()
                .filter(p -> live(p) && (id.isEmpty() || s(p, "category_id").equals(id))).count()));
        r.addProperty("last_updated_by", "");
        return r;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, Predicate<JsonObject> keep, String dateKey, String timeKey) {
        Comparator<JsonObject> byDate = Comparator.comparing(o -> s(o, dateKey));
        Comparator<JsonObject> byTime = Comparator.comparing(o -> {
            try {
                return LocalTime.parse(s(o, timeKey), DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
            } catch (RuntimeException e) {
                return LocalTime.MIN;
            }
        });
        Comparator<JsonObject> byId = Comparator.comparingLong(o -> Long.parseLong(s(o, "id")));
        return list.stream().filter(o -> live(o) && keep.test(o))
                .sorted(byDate.thenComparing(byTime).thenComparing(byId).reversed()).collect(Collectors.toList());
    }
}
