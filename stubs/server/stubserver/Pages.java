// Stand-in for the app's backend: the small web pages the app opens in WebviewActivity under its
// base URL. Their scripts call the app's JavaScript bridge "Android" (location_for_android,
// call_to_function, showToast) as WebviewActivity.JsBridge defines it.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class Pages {
    private Pages() {
    }

    /** The page at path, or null when there is none. */
    static String page(Store st, String path, Map<String, String> q, boolean post) {
        synchronized (st) {
            try {
                switch (path) {
                    case "/OTS/location": return location();
                    case "/OTS/app/assigned_routes": return assignedRoutes(st, q);
                    case "/OTS/app/orders": return orders(st, q);
                    case "/OTS/app/add_payment": return addPayment(st, q, post);
                    case "/OTS/orders/view": return orderView(st, q);
                    default: return null;
                }
            } catch (Store.Fail e) {
                return html("Error", "<p class=\"err\">" + esc(e.getMessage()) + "</p>");
            }
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String v(Map<String, String> q, String k) {
        return q.getOrDefault(k, "").trim();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px}table{border-collapse:collapse;width:100%}"
                + "td,th{border-bottom:1px solid #ccc;padding:6px;text-align:left}input,textarea,button{font-size:16px;margin:4px 0;width:100%}"
                + ".err{color:#b00}.ok{color:#070}</style></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static void licence(Store st, Map<String, String> q) {
        st.purchaseCode(v(q, "purchase_code"));
        st.companyId(v(q, "company_id"));
    }

    private static String location() {
        return html("Location",
                "<label>Address<textarea id=\"addr\" rows=\"3\"></textarea></label>"
                + "<label>Latitude<input id=\"lat\" inputmode=\"decimal\"></label>"
                + "<label>Longitude<input id=\"lng\" inputmode=\"decimal\"></label>"
                + "<button id=\"send\" onclick=\"send()\">Use this location</button><p id=\"msg\" class=\"err\"></p>"
                + "<script>"
                + "function el(i){return document.getElementById(i);}"
                + "if(navigator.geolocation)navigator.geolocation.getCurrentPosition(function(p){"
                + "el('lat').value=p.coords.latitude;el('lng').value=p.coords.longitude;});"
                + "function send(){var a=el('addr').value.trim(),la=el('lat').value.trim(),lo=el('lng').value.trim();"
                + "if(!a){el('msg').textContent='Type the address';return;}"
                + "if((la&&isNaN(la))||(lo&&isNaN(lo))){el('msg').textContent='Latitude and longitude must be numbers';return;}"
                + "Android.location_for_android(a,la,lo);}"
                + "</script>");
    }

    private static String assignedRoutes(Store st, Map<String, String> q) {
        licence(st, q);
        st.user(v(q, "user_id"));
        StringBuilder b = new StringBuilder("<table>");
        for (JsonObject r : st.assignedRoutes()) {
            long count = st.customers.stream().filter(c -> Store.live(c) && Store.s(c, "route_id").equals(Store.s(r, "id"))).count();
            b.append("<tr><td>").append(esc(Store.s(r, "route"))).append("<br><small>").append(count).append(" customers</small></td>")
                    .append("<td><button data-id=\"").append(esc(Store.s(r, "id"))).append("\" data-name=\"").append(esc(Store.s(r, "route")))
                    .append("\" onclick=\"pick(this)\">Select</button></td></tr>");
        }
        b.append("</table><script>function pick(b){Android.call_to_function('route_selected',b.getAttribute('data-id'),"
                + "b.getAttribute('data-name'));}</script>");
        return html("Assigned Routes", b.toString());
    }

    private static String orders(Store st, Map<String, String> q) {
        licence(st, q);
        JsonObject c = st.customer(v(q, "customer_id"));
        StringBuilder b = new StringBuilder("<p>" + esc(Store.s(c, "cust_name")) + "</p><table>"
                + "<tr><th>Order</th><th>Date</th><th>Items</th><th>Amount</th><th>Status</th></tr>");
        int n = 0;
        for (int i = st.orders.size() - 1; i >= 0; i--) {
            JsonObject o = st.orders.get(i);
            if (!Store.live(o) || !Store.s(o, "customer_id").equals(Store.s(c, "id"))) continue;
            JsonObject row = st.orderRow(o);
            n++;
            b.append("<tr><td><a href=\"../orders/view?ord_id=").append(esc(Store.s(row, "uniqe_code")))
                    .append("&amp;purchase_code=").append(esc(st.pc())).append("&amp;company_id=").append(esc(st.companyId()))
                    .append("\">").append(esc(Store.s(row, "uniqe_code"))).append("</a></td><td>")
                    .append(esc(Store.s(row, "ord_date") + " " + Store.s(row, "ord_time"))).append("</td><td>")
                    .append(esc(Store.s(row, "total_items"))).append("</td><td>&#8377;").append(esc(Store.s(row, "total_amount")))
                    .append("</td><td>").append(esc(Store.s(row, "status"))).append("</td></tr>");
        }
        b.append("</table>");
        if (n == 0) b.append("<p>No orders yet</p>");
        return html("Customer Orders", b.toString());
    }

    private static String addPayment(Store st, Map<String, String> q, boolean post) {
        licence(st, q);
        JsonObject c = st.customer(v(q, "customer_id"));
        JsonObject u = st.user(v(q, "added_by"));
        String note = "";
        if (post) {
            String amount = v(q, "amount");
            double paid;
            try {
                paid = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                paid = -1;
            }
            if (!(paid > 0) || Double.isInfinite(paid)) {
                note = "<p class=\"err\">Enter an amount greater than 0</p>";
            } else {
                double balance = st.pay(c, paid, 0, Store.s(u, "id"), "");
                note = "<p class=\"ok\" id=\"result\">Payment of &#8377;" + esc(Store.fmt(paid)) + " recorded. New balance: &#8377;"
                        + esc(Store.fmt(balance)) + "</p>";
            }
        }
        String hidden = "";
        for (String k : new String[]{"purchase_code", "company_id", "customer_id", "added_by"}) {
            hidden += "<input type=\"hidden\" name=\"" + k + "\" value=\"" + esc(v(q, k)) + "\">";
        }
        return html("Payment Collection", "<p>" + esc(Store.s(c, "cust_name")) + " (" + esc(Store.s(c, "cust_mobile")) + ")</p>"
                + "<p>Balance: &#8377;<span id=\"balance\">" + esc(Store.fmt(c.get("balance").getAsDouble())) + "</span></p>" + note
                + "<form method=\"post\" action=\"add_payment\">" + hidden
                + "<label>Amount received<input name=\"amount\" inputmode=\"decimal\" required></label>"
                + "<button type=\"submit\">Record payment</button></form>");
    }

    private static String orderView(Store st, Map<String, String> q) {
        licence(st, q);
        JsonObject o = st.order(v(q, "ord_id"));
        JsonObject row = st.orderRow(o);
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(Store.s(st.company, "company_name"))).append("</p><p>Order ")
                .append(esc(Store.s(row, "uniqe_code"))).append("<br>").append(esc(Store.s(row, "ord_date") + ", " + Store.s(row, "ord_time")))
                .append("<br>Customer: ").append(esc(Store.s(row, "cust_name") + " " + Store.s(row, "cust_mobile")))
                .append("<br>Status: ").append(esc(Store.s(row, "status"))).append("</p><table>")
                .append("<tr><th>Item</th><th>Qty</th><th>Rate</th><th>Amount</th></tr>");
        double qtyTotal = 0;
        for (JsonObject e : st.lines(o)) {
            JsonObject line = st.lineRow(e);
            double qty = Double.parseDouble(Store.s(line, "qty")), price = Double.parseDouble(Store.s(line, "price"));
            double shownQty = qty, shownRate = price;
            String unit = Store.s(line, "primary_unit"), sel = Store.s(line, "selected_unit_type");
            if (!sel.contains(unit) && !Store.s(line, "secondary_qty").isEmpty()) {
                double k = Double.parseDouble(Store.s(line, "secondary_qty"));
                shownQty = qty * k;
                shownRate = price / k;
                unit = sel;
            }
            qtyTotal += qty;
            b.append("<tr><td>").append(esc(Store.s(line, "product_name")));
            if (!Store.s(line, "stock_remark").isEmpty()) b.append("<br><small>").append(esc(Store.s(line, "stock_remark"))).append("</small>");
            b.append("</td><td>").append(esc(Store.fmt(shownQty) + " " + unit)).append("</td><td>&#8377;").append(esc(Store.fmt(shownRate)))
                    .append("</td><td>&#8377;").append(esc(Store.fmt(qty * price))).append("</td></tr>");
        }
        b.append("</table><p>Total items: ").append(esc(Store.s(row, "total_items"))).append(", quantity: ").append(esc(Store.fmt(qtyTotal)))
                .append("<br><b>Total: &#8377;").append(esc(Store.s(row, "total_amount"))).append("</b><br>In words: ")
                .append(esc(Store.s(row, "in_words"))).append("</p>");
        if (!Store.s(row, "remark").isEmpty()) b.append("<p>Remark: ").append(esc(Store.s(row, "remark"))).append("</p>");
        b.append("<button data-msg=\"Printing order ").append(esc(Store.s(row, "uniqe_code")))
                .append("\" onclick=\"Android.showToast(this.getAttribute('data-msg'))\">Print</button>");
        return html("Order " + Store.s(row, "uniqe_code"), b.toString());
    }
}
