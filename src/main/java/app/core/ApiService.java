/*
 * Declares the server endpoints for Retrofit: each method maps to a POST on a path relative to the
 * base URL of the Retrofit instance that creates the service, and returns an unsent Call that the
 * caller must execute or enqueue. Every method except upload sends form-encoded fields and ends
 * with key and zone. Responses are parsed by the client's converters, Gson for JsonObject and the
 * response classes. upload instead sends one multipart part.
 */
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

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;

public interface ApiService {

    @FormUrlEncoded
    @POST("apis/app_details")
    public Call<AppDetailsDataResponse> getAppDetails(@Field("key") String key, @Field("zone") String zone);


    /**
     * Returns a raw JsonObject rather than a typed class, so callers read fields by name and must
     * handle missing ones themselves.
     */
    @POST("apis/direct_login")
    @FormUrlEncoded
    Call<JsonObject> directLogin(@Field("purchase_code") String purchase_code, @Field("email") String email, @Field("password") String password, @Field("key") String key, @Field("zone") String zone);

    @FormUrlEncoded
    @POST("apis/salesman_counters")
    public Call<SalesmanDataCountersAppResponse> getSalesmanCounters(@Field("userid") String userid, @Field("key") String key, @Field("zone") String zone);


    /**
     * Sends only the email plus key and zone; no password field is part of this request.
     */
    @FormUrlEncoded
    @POST("apis/google_signin")
    public Call<LoginDataResponse> googleSignin(@Field("email") String email, @Field("key") String key, @Field("zone") String zone);

    /**
     * Parameter order differs from getCounters, starting with purchase_code, so positional call
     * sites must follow this exact signature.
     */
    @FormUrlEncoded
    @POST("apis/get_all_routes_of_company_new")
    public Call<RoutesAppResponse> getAllRoutesOfCompanyNew(@Field("purchase_code") String purchase_code, @Field("company_id") String company_id, @Field("userid") String userid, @Field("key") String key, @Field("zone") String zone);


    /**
     * Form parsing does not depend on field order, but Java call sites do: route_id comes first,
     * then userid and company_id.
     */
    @FormUrlEncoded
    @POST("apis/get_counters")
    public Call<CountersResponse> getCounters(@Field("route_id") String route_id, @Field("userid") String userid, @Field("company_id") String company_id, @Field("purchase_code") String purchase_code, @Field("key") String key, @Field("zone") String zone);


    /**
     * page is an int that Retrofit sends as decimal text, so page 2 becomes page=2; search and
     * tag_id are sent alongside it for the same route.
     */
    @POST("apis/get_customers_of_route")
    @FormUrlEncoded
    Call<CustomersResponse> getCustomersOfRoute(@Field("tag_id") String tag_id, @Field("purchase_code") String purchase_code, @Field("company_id") String company_id, @Field("route_id") String route_id, @Field("page") int page, @Field("search") String search, @Field("key") String key, @Field("zone") String zone);

    /**
     * Latitude and longitude travel as strings, so callers format the numbers themselves before
     * the call.
     */
    @FormUrlEncoded
    @POST("apis/update_customer_location")
    public Call<JsonObject> updateCustomerLocation(@Field("customer_id") String customer_id, @Field("location") String location, @Field("lat") String lat, @Field("longi") String longi, @Field("purchase_code") String purchase_code, @Field("key") String key, @Field("zone") String zone);


    /**
     * Fifteen form fields; id and img_url travel with the customer details, and any that are null
     * are dropped from the body.
     */
    @FormUrlEncoded
    @POST("apis/add_new_customer")
    public Call<JsonObject> addNewCustomer(@Field("purchase_code") String purchase_code, @Field("route_id") String route_id, @Field("company_id") String company_id, @Field("added_by") String added_by, @Field("cust_name") String cust_name, @Field("cust_mobile") String cust_mobile, @Field("cust_address") String cust_address, @Field("remark") String remark, @Field("id") String id, @Field("img_url") String img_url, @Field("last_lat") String last_lat, @Field("last_long") String last_long, @Field("tag_id") String tag_id, @Field("key") String key, @Field("zone") String zone);

    /**
     * Scoped only by purchase_code and company_id; no route or user field is sent.
     */
    @POST("apis/get_all_customer_tags")
    @FormUrlEncoded
    Call<CustomersTagsReq> getAllCustomerTags(@Field("purchase_code") String purchase_code, @Field("company_id") String company_id, @Field("key") String key, @Field("zone") String zone);


    /**
     * Sends customer_id together with product_id, so the request is tied to one customer as well
     * as one product.
     */
    @POST("apis/product_variants")
    @FormUrlEncoded
    Call<ProductVariantReq> getProductVariants(@Field("purchase_code") String purchase_code, @Field("product_id") String product_id, @Field("customer_id") String customer_id, @Field("key") String key, @Field("zone") String zone);


    /**
     * Paged like getCustomersOfRoute: page goes as int text, with search and category_id sent as
     * further fields.
     */
    @POST("apis/products_of_company")
    @FormUrlEncoded
    Call<ProductsResponse> productsOfCompany(@Field("company_id") String company_id, @Field("purchase_code") String purchase_code, @Field("page") int page, @Field("search") String search, @Field("category_id") String category_id, @Field("key") String key, @Field("zone") String zone);


    /**
     * qty and price are strings, so the caller decides their number format; loadItemsOfCart reads
     * items back with the same userid and unique_code pair sent here.
     */
    @POST("apis/add_item_to_cart")
    @FormUrlEncoded
    Call<JsonObject> addItemToCart(@Field("product_id") String product_id, @Field("qty") String qty, @Field("price") String price, @Field("userid") String userid, @Field("company_id") String company_id, @Field("unique_code") String unique_code, @Field("selected_unit_type") String selected_unit_type, @Field("stock_remark") String stock_remark, @Field("purchase_code") String purchase_code, @Field("key") String key, @Field("zone") String zone);


    /**
     * Reads cart lines for one userid and unique_code pair, the same pair addItemToCart writes
     * with.
     */
    @POST("apis/load_items_of_cart")
    @FormUrlEncoded
    Call<OrderItemsResponse> loadItemsOfCart(@Field("userid") String userid, @Field("unique_code") String unique_code, @Field("company_id") String company_id, @Field("purchase_code") String purchase_code, @Field("key") String key, @Field("zone") String zone);


    /**
     * table_name is sent as a plain form field, so the caller chooses which table the id refers
     * to.
     */
    @FormUrlEncoded
    @POST("apis/delete_frame")
    public Call<JsonObject> deleteFrame(@Field("id") String id, @Field("table_name") String table_name, @Field("purchase_code") String purchase_code, @Field("key") String key, @Field("zone") String zone);

    /**
     * Needs only company_id and purchase_code besides key and zone.
     */
    @POST("apis/categories")
    @FormUrlEncoded
    Call<CategoriesResponse> getCategories(@Field("company_id") String company_id, @Field("purchase_code") String purchase_code, @Field("key") String key, @Field("zone") String zone);


    /**
     * The wire name is uniqe_code exactly as written in the annotation; renaming the Java
     * parameter changes nothing that is sent.
     */
    @POST("apis/update_order_remark")
    @FormUrlEncoded
    Call<JsonObject> updateOrderRemark(@Field("uniqe_code") String uniqe_code, @Field("purchase_code") String purchase_code, @Field("remark") String remark, @Field("key") String key, @Field("zone") String zone);


    /**
     * Addresses one order line by its id rather than by order code, and sends the new qty, price
     * and stock_remark together.
     */
    @POST("apis/update_order_qty")
    @FormUrlEncoded
    Call<JsonObject> updateOrderQty(@Field("id") String id, @Field("purchase_code") String purchase_code, @Field("qty") String qty, @Field("price") String price, @Field("stock_remark") String stock_remark, @Field("key") String key, @Field("zone") String zone);

    /**
     * Uses the same uniqe_code field name as updateOrderRemark and markVisitEntry, and sends the
     * order location both as text and as lat and longi strings.
     */
    @FormUrlEncoded
    @POST("apis/create_new_order")
    public Call<JsonObject> createNewOrder(@Field("uniqe_code") String uniqe_code, @Field("customer_id") String customer_id, @Field("order_location") String order_location, @Field("order_lat") String order_lat, @Field("order_longi") String order_longi, @Field("added_by") String added_by, @Field("company_id") String company_id, @Field("purchase_code") String purchase_code, @Field("key") String key, @Field("zone") String zone);



    /**
     * Paged list for one userid; page is sent as int text, as in productsOfCompany.
     */
    @POST("apis/orders_of_salesman")
    @FormUrlEncoded
    Call<OrdersResponse> ordersOfSalesman(@Field("userid") String userid, @Field("company_id") String company_id, @Field("purchase_code") String purchase_code, @Field("page") int page, @Field("search") String search, @Field("key") String key, @Field("zone") String zone);



    /**
     * type is passed through as a plain string, and the address is sent both as coordinates and as
     * full_address text.
     */
    @POST("apis/add_attendance")
    @FormUrlEncoded
    Call<JsonObject> addAttendance(@Field("purchase_code") String purchase_code, @Field("user_id") String user_id, @Field("company_id") String company_id, @Field("addr_lat") String addr_lat, @Field("addr_long") String addr_long, @Field("full_address") String full_address, @Field("type") String type, @Field("key") String key, @Field("zone") String zone);


    /**
     * This call names the user field userid, while addAttendance names it user_id; each annotation
     * must keep its own spelling.
     */
    @POST("apis/get_attendance")
    @FormUrlEncoded
    Call<AttendanceResponse> getAttendance(@Field("userid") String userid, @Field("purchase_code") String purchase_code, @Field("key") String key, @Field("zone") String zone);



    /**
     * Only an id and the img_url text are sent; the image itself is not part of this request.
     */
    @FormUrlEncoded
    @POST("apis/update_attendance_img")
    public Call<JsonObject> updateAttendanceImg(@Field("id") String id, @Field("img_url") String img_url, @Field("purchase_code") String purchase_code, @Field("key") String key, @Field("zone") String zone);


    /**
     * amount is a string; twelve fields in total, ending the body data with location_lat,
     * location_long and location_full_address.
     */
    @FormUrlEncoded
    @POST("apis/add_new_expense")
    public Call<JsonObject> addNewExpense(@Field("purchase_code") String purchase_code, @Field("staff_id") String staff_id, @Field("amount") String amount, @Field("expense_type") String expense_type, @Field("remark") String remark, @Field("img_url") String img_url, @Field("company_id") String company_id, @Field("location_lat") String location_lat, @Field("location_long") String location_long, @Field("location_full_address") String location_full_address, @Field("key") String key, @Field("zone") String zone);

    /**
     * Scoped only by purchase_code; no company or staff field is sent.
     */
    @FormUrlEncoded
    @POST("apis/get_all_expense_types")
    public Call<ExpeseTypesResponse> getAllExpenseTypes(@Field("purchase_code") String purchase_code, @Field("key") String key, @Field("zone") String zone);

    /**
     * Paged by page and filtered by status and search for one staff_id.
     */
    @FormUrlEncoded
    @POST("apis/get_date_wise_expense")
    public Call<ExpeseResponse> getDateWiseExpense(@Field("staff_id") String staff_id, @Field("purchase_code") String purchase_code, @Field("status") String status, @Field("page") int page, @Field("search") String search, @Field("key") String key, @Field("zone") String zone);


    /**
     * Sends amount, remark, expense_type and img_url for the expense with this id in one request.
     */
    @FormUrlEncoded
    @POST("apis/update_expense")
    public Call<JsonObject> updateExpense(@Field("id") String id, @Field("purchase_code") String purchase_code, @Field("amount") String amount, @Field("remark") String remark, @Field("expense_type") String expense_type, @Field("img_url") String img_url, @Field("key") String key, @Field("zone") String zone);


    /**
     * Both debit_amount and credit_amount are sent on every call as strings, with order_ref and
     * customer_id identifying what the payment belongs to.
     */
    @FormUrlEncoded
    @POST("apis/add_payment_for_customer")
    public Call<JsonObject> addPaymentForCustomer(@Field("debit_amount") String debit_amount, @Field("credit_amount") String credit_amount, @Field("added_by") String added_by, @Field("order_ref") String order_ref, @Field("purchase_code") String purchase_code, @Field("company_id") String company_id, @Field("customer_id") String customer_id, @Field("key") String key, @Field("zone") String zone);



    /**
     * Looks up schemes for a single product_id within the given purchase_code.
     */
    @POST("apis/products_schemes")
    @FormUrlEncoded
    Call<SchemesResponse> getProductsSchemes(@Field("product_id") String product_id, @Field("purchase_code") String purchase_code, @Field("key") String key, @Field("zone") String zone);

    /**
     * Records a visit by uniqe_code together with customer_id and salesman_id, plus free-text
     * visit_remark.
     */
    @POST("apis/mark_visit_entry")
    @FormUrlEncoded
    Call<JsonObject> markVisitEntry(@Field("uniqe_code") String uniqe_code, @Field("customer_id") String customer_id, @Field("purchase_code") String purchase_code, @Field("visit_remark") String visit_remark, @Field("salesman_id") String salesman_id, @Field("key") String key, @Field("zone") String zone);



    @Multipart
    @POST("upload")
    Call<JsonObject> upload(@Part MultipartBody.Part part);


}
