package app.core;

import appsync.ai.kotlintemplate.Reqs.AppDetailsDataResponse;
import appsync.ai.kotlintemplate.Reqs.AttendanceResponse;
import appsync.ai.kotlintemplate.Reqs.CategoriesResponse;
import appsync.ai.kotlintemplate.Reqs.CountersResponse;
import appsync.ai.kotlintemplate.Reqs.CustomersResponse;
import appsync.ai.kotlintemplate.Reqs.CustomersTagsReq;
import appsync.ai.kotlintemplate.Reqs.ExpeseResponse;
import appsync.ai.kotlintemplate.Reqs.ExpeseTypesResponse;
import appsync.ai.kotlintemplate.Reqs.LoginDataResponse;
import appsync.ai.kotlintemplate.Reqs.OrderItemsResponse;
import appsync.ai.kotlintemplate.Reqs.OrdersResponse;
import appsync.ai.kotlintemplate.Reqs.ProductVariantReq;
import appsync.ai.kotlintemplate.Reqs.ProductsResponse;
import appsync.ai.kotlintemplate.Reqs.RoutesAppResponse;
import appsync.ai.kotlintemplate.Reqs.SalesmanDataCountersAppResponse;
import appsync.ai.kotlintemplate.Reqs.SchemesResponse;

import com.google.gson.JsonObject;

import j4.b_2;

import m4.c_2;
import m4.e_2;
import m4.l_2;
import m4.o_2;
import m4.q_2;

import p3.a0_2;

/**
 * Every call sends the same two trailing fields, key and zone, after its own fields.
 */
public interface ApiService {

    /**
     * Returns the app details used before login; it needs no user or company fields.
     */
    @e_2
    @o_2("apis/app_details")
    public b_2<AppDetailsDataResponse> getAppDetails(@c_2("key") String key, @c_2("zone") String zone);


    /**
     * Unlike the other logins, the response is a raw JsonObject, so callers must read its fields
     * by name.
     */
    @o_2("apis/direct_login")
    @e_2
    b_2<JsonObject> directLogin(@c_2("purchase_code") String purchase_code, @c_2("email") String email, @c_2("password") String password, @c_2("key") String key, @c_2("zone") String zone);

    @e_2
    @o_2("apis/salesman_counters")
    public b_2<SalesmanDataCountersAppResponse> getSalesmanCounters(@c_2("userid") String userid, @c_2("key") String key, @c_2("zone") String zone);


    /**
     * Signs in by email alone; there is no password or purchase code field.
     */
    @e_2
    @o_2("apis/google_signin")
    public b_2<LoginDataResponse> googleSignin(@c_2("email") String email, @c_2("key") String key, @c_2("zone") String zone);

    /**
     * Each string in the annotations is a server field name. Renaming a Java parameter is
     * harmless, but changing one of these strings changes the request.
     */
    @e_2
    @o_2("apis/get_all_routes_of_company_new")
    public b_2<RoutesAppResponse> getAllRoutesOfCompanyNew(@c_2("purchase_code") String purchase_code, @c_2("company_id") String company_id, @c_2("userid") String userid, @c_2("key") String key, @c_2("zone") String zone);


    @e_2
    @o_2("apis/get_counters")
    public b_2<CountersResponse> getCounters(@c_2("route_id") String route_id, @c_2("userid") String userid, @c_2("company_id") String company_id, @c_2("purchase_code") String purchase_code, @c_2("key") String key, @c_2("zone") String zone);


    /**
     * page is an int and search is free text. An empty search and a tag_id together narrow the
     * customer list server-side.
     */
    @o_2("apis/get_customers_of_route")
    @e_2
    b_2<CustomersResponse> getCustomersOfRoute(@c_2("tag_id") String tag_id, @c_2("purchase_code") String purchase_code, @c_2("company_id") String company_id, @c_2("route_id") String route_id, @c_2("page") int page, @c_2("search") String search, @c_2("key") String key, @c_2("zone") String zone);

    @e_2
    @o_2("apis/update_customer_location")
    public b_2<JsonObject> updateCustomerLocation(@c_2("customer_id") String customer_id, @c_2("location") String location, @c_2("lat") String lat, @c_2("longi") String longi, @c_2("purchase_code") String purchase_code, @c_2("key") String key, @c_2("zone") String zone);


    /**
     * id is sent alongside the new customer fields; last_lat and last_long are strings, so callers
     * format the coordinates themselves.
     */
    @e_2
    @o_2("apis/add_new_customer")
    public b_2<JsonObject> addNewCustomer(@c_2("purchase_code") String purchase_code, @c_2("route_id") String route_id, @c_2("company_id") String company_id, @c_2("added_by") String added_by, @c_2("cust_name") String cust_name, @c_2("cust_mobile") String cust_mobile, @c_2("cust_address") String cust_address, @c_2("remark") String remark, @c_2("id") String id, @c_2("img_url") String img_url, @c_2("last_lat") String last_lat, @c_2("last_long") String last_long, @c_2("tag_id") String tag_id, @c_2("key") String key, @c_2("zone") String zone);

    @o_2("apis/get_all_customer_tags")
    @e_2
    b_2<CustomersTagsReq> getAllCustomerTags(@c_2("purchase_code") String purchase_code, @c_2("company_id") String company_id, @c_2("key") String key, @c_2("zone") String zone);


    @o_2("apis/product_variants")
    @e_2
    b_2<ProductVariantReq> getProductVariants(@c_2("purchase_code") String purchase_code, @c_2("product_id") String product_id, @c_2("customer_id") String customer_id, @c_2("key") String key, @c_2("zone") String zone);


    @o_2("apis/products_of_company")
    @e_2
    b_2<ProductsResponse> productsOfCompany(@c_2("company_id") String company_id, @c_2("purchase_code") String purchase_code, @c_2("page") int page, @c_2("search") String search, @c_2("category_id") String category_id, @c_2("key") String key, @c_2("zone") String zone);


    /**
     * qty and price travel as strings, so no number formatting happens here. unique_code groups
     * cart items and must match the value later passed to loadItemsOfCart.
     */
    @o_2("apis/add_item_to_cart")
    @e_2
    b_2<JsonObject> addItemToCart(@c_2("product_id") String product_id, @c_2("qty") String qty, @c_2("price") String price, @c_2("userid") String userid, @c_2("company_id") String company_id, @c_2("unique_code") String unique_code, @c_2("selected_unit_type") String selected_unit_type, @c_2("stock_remark") String stock_remark, @c_2("purchase_code") String purchase_code, @c_2("key") String key, @c_2("zone") String zone);


    /**
     * unique_code here must equal the one used in addItemToCart, or the cart comes back without
     * those items.
     */
    @o_2("apis/load_items_of_cart")
    @e_2
    b_2<OrderItemsResponse> loadItemsOfCart(@c_2("userid") String userid, @c_2("unique_code") String unique_code, @c_2("company_id") String company_id, @c_2("purchase_code") String purchase_code, @c_2("key") String key, @c_2("zone") String zone);


    /**
     * table_name selects which server table the id is deleted from, so the pair must agree.
     */
    @e_2
    @o_2("apis/delete_frame")
    public b_2<JsonObject> deleteFrame(@c_2("id") String id, @c_2("table_name") String table_name, @c_2("purchase_code") String purchase_code, @c_2("key") String key, @c_2("zone") String zone);

    @o_2("apis/categories")
    @e_2
    b_2<CategoriesResponse> getCategories(@c_2("company_id") String company_id, @c_2("purchase_code") String purchase_code, @c_2("key") String key, @c_2("zone") String zone);


    /**
     * The field is spelled uniqe_code, unlike the cart's unique_code. Keep each spelling as the
     * server expects.
     */
    @o_2("apis/update_order_remark")
    @e_2
    b_2<JsonObject> updateOrderRemark(@c_2("uniqe_code") String uniqe_code, @c_2("purchase_code") String purchase_code, @c_2("remark") String remark, @c_2("key") String key, @c_2("zone") String zone);


    @o_2("apis/update_order_qty")
    @e_2
    b_2<JsonObject> updateOrderQty(@c_2("id") String id, @c_2("purchase_code") String purchase_code, @c_2("qty") String qty, @c_2("price") String price, @c_2("stock_remark") String stock_remark, @c_2("key") String key, @c_2("zone") String zone);

    /**
     * Uses uniqe_code, the same spelling as updateOrderRemark and markVisitEntry. Location is sent
     * both as text and as separate lat and longi strings.
     */
    @e_2
    @o_2("apis/create_new_order")
    public b_2<JsonObject> createNewOrder(@c_2("uniqe_code") String uniqe_code, @c_2("customer_id") String customer_id, @c_2("order_location") String order_location, @c_2("order_lat") String order_lat, @c_2("order_longi") String order_longi, @c_2("added_by") String added_by, @c_2("company_id") String company_id, @c_2("purchase_code") String purchase_code, @c_2("key") String key, @c_2("zone") String zone);



    /**
     * page and search work as in getCustomersOfRoute.
     */
    @o_2("apis/orders_of_salesman")
    @e_2
    b_2<OrdersResponse> ordersOfSalesman(@c_2("userid") String userid, @c_2("company_id") String company_id, @c_2("purchase_code") String purchase_code, @c_2("page") int page, @c_2("search") String search, @c_2("key") String key, @c_2("zone") String zone);



    /**
     * type is sent as given; this interface does not restrict it.
     */
    @o_2("apis/add_attendance")
    @e_2
    b_2<JsonObject> addAttendance(@c_2("purchase_code") String purchase_code, @c_2("user_id") String user_id, @c_2("company_id") String company_id, @c_2("addr_lat") String addr_lat, @c_2("addr_long") String addr_long, @c_2("full_address") String full_address, @c_2("type") String type, @c_2("key") String key, @c_2("zone") String zone);


    @o_2("apis/get_attendance")
    @e_2
    b_2<AttendanceResponse> getAttendance(@c_2("userid") String userid, @c_2("purchase_code") String purchase_code, @c_2("key") String key, @c_2("zone") String zone);



    @e_2
    @o_2("apis/update_attendance_img")
    public b_2<JsonObject> updateAttendanceImg(@c_2("id") String id, @c_2("img_url") String img_url, @c_2("purchase_code") String purchase_code, @c_2("key") String key, @c_2("zone") String zone);


    @e_2
    @o_2("apis/add_new_expense")
    public b_2<JsonObject> addNewExpense(@c_2("purchase_code") String purchase_code, @c_2("staff_id") String staff_id, @c_2("amount") String amount, @c_2("expense_type") String expense_type, @c_2("remark") String remark, @c_2("img_url") String img_url, @c_2("company_id") String company_id, @c_2("location_lat") String location_lat, @c_2("location_long") String location_long, @c_2("location_full_address") String location_full_address, @c_2("key") String key, @c_2("zone") String zone);

    @e_2
    @o_2("apis/get_all_expense_types")
    public b_2<ExpeseTypesResponse> getAllExpenseTypes(@c_2("purchase_code") String purchase_code, @c_2("key") String key, @c_2("zone") String zone);

    /**
     * status and page filter the expense list; search may be empty.
     */
    @e_2
    @o_2("apis/get_date_wise_expense")
    public b_2<ExpeseResponse> getDateWiseExpense(@c_2("staff_id") String staff_id, @c_2("purchase_code") String purchase_code, @c_2("status") String status, @c_2("page") int page, @c_2("search") String search, @c_2("key") String key, @c_2("zone") String zone);


    @e_2
    @o_2("apis/update_expense")
    public b_2<JsonObject> updateExpense(@c_2("id") String id, @c_2("purchase_code") String purchase_code, @c_2("amount") String amount, @c_2("remark") String remark, @c_2("expense_type") String expense_type, @c_2("img_url") String img_url, @c_2("key") String key, @c_2("zone") String zone);


    /**
     * debit_amount and credit_amount are both sent on every call, so callers pass a value for
     * each, even if one is unused.
     */
    @e_2
    @o_2("apis/add_payment_for_customer")
    public b_2<JsonObject> addPaymentForCustomer(@c_2("debit_amount") String debit_amount, @c_2("credit_amount") String credit_amount, @c_2("added_by") String added_by, @c_2("order_ref") String order_ref, @c_2("purchase_code") String purchase_code, @c_2("company_id") String company_id, @c_2("customer_id") String customer_id, @c_2("key") String key, @c_2("zone") String zone);



    @o_2("apis/products_schemes")
    @e_2
    b_2<SchemesResponse> getProductsSchemes(@c_2("product_id") String product_id, @c_2("purchase_code") String purchase_code, @c_2("key") String key, @c_2("zone") String zone);

    @o_2("apis/mark_visit_entry")
    @e_2
    b_2<JsonObject> markVisitEntry(@c_2("uniqe_code") String uniqe_code, @c_2("customer_id") String customer_id, @c_2("purchase_code") String purchase_code, @c_2("visit_remark") String visit_remark, @c_2("salesman_id") String salesman_id, @c_2("key") String key, @c_2("zone") String zone);



    /**
     * The only endpoint without the key and zone fields; it takes a single part and uses the
     * second client's base URL path "upload".
     */
    @l_2
    @o_2("upload")
    b_2<JsonObject> upload(@q_2 a0_2.c_2 part);


}
