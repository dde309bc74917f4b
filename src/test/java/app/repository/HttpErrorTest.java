/*
 * Sends a server error reply, code 500 with an empty JSON body, into each listed Retrofit
 * callback. Each callback is paired with a supplier that reads the status object its repository
 * publishes, and the test checks that the status is false. A callback that treats the empty error
 * reply as loaded data, or that publishes no status, fails the test under its own class name.
 */
package app.repository;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rappid.in.ots.AppTest;
import rappid.in.ots.Harness;

import retrofit2.Callback;
import retrofit2.Response;

/** A reply with an error HTTP code and no body is published as a failure, not as loaded data. */
public class HttpErrorTest extends AppTest {
    @Test
    public void everyCallbackReportsAnHttpErrorAsAFailure() throws Exception {
        Context host = RuntimeEnvironment.getApplication();
        // The harness signs in before the first callback runs, so every callback sees the same
        // session.
        Harness.signIn();
        // Each line pairs a callback with the repository getter that returns the status object it
        // writes. The pairs are independent, so the order of the lines does not matter.
        answersAFailure(new AddressCallback(host), AddressRepository.INSTANCE::getResultJson);
        answersAFailure(new AppDetailsCallback(host), AppDetailsRepository.INSTANCE::getStatusPayload);
        answersAFailure(new AttendanceCallback(host), AttendanceRepository.instance::getResponse);
        answersAFailure(new CartCallback(host), CartRepo.instance::getResultJson);
        answersAFailure(new CategoriesCallback(host), CategoriesRepository.instance::getResponse);
        answersAFailure(new CountersCallback(host), SalesmanCountersRepo.instance::getResultJson);
        answersAFailure(new CountersRepositoryCallback(host), CountersRepository.instance::getResponse);
        answersAFailure(new CustomerCallback(host), CustomerRepo.instance::getResultJson);
        answersAFailure(new CustomersCallback(host), CustomersRepo.INSTANCE::getStatusJson);
        answersAFailure(new CustomersTagsCallback(host), CustomersTagsRepo.INSTANCE::getStatusJson);
        answersAFailure(new ExpenseAddCallback(host), ExpenseAddLoader.instance::getStatusJson);
        answersAFailure(new ExpenseCallback(host), ExpenseRepository.INSTANCE::getStatusPayload);
        answersAFailure(new ExpenseRepoCallback(host), ExpenseRepo.INSTANCE::getStatusJson);
        answersAFailure(new ExpenseTypesCallback(host), ExpenseTypesLoader.instance::getStatusJson);
        answersAFailure(new ImageCallback(host), ImageRepository.INSTANCE::getStatusPayload);
        answersAFailure(new LocationCallback(host), LocationRepository.instance::getResponse);
        answersAFailure(new OrderCallback(host), OrderRepository.instance::getResponse);
        answersAFailure(new OrderItemsCallback(host), OrderItemsRepository.INSTANCE::getResultJson);
        answersAFailure(new OrdersCallback(host), OrdersLoader.instance::getStatusJson);
        answersAFailure(new PaymentCallback(host), PaymentRepository.INSTANCE::getStatusPayload);
        answersAFailure(new ProductListCallback(host), ProductListRepo.instance::getResultJson);
        answersAFailure(new RoutesCallback(host), RoutesLoader.instance::getStatusJson);
        answersAFailure(new SchemeCallback(host), SchemeRepository.INSTANCE::getStatusPayload);
        answersAFailure(new StockCallback(host), StockRepository.INSTANCE::getResultJson);
        answersAFailure(new TableCallback(host), TableRepo.INSTANCE::getStatusJson);
        // This callback is built without a Context, unlike the others.
        answersAFailure(new UploadCallback(), FileUploader.instance::getStatusJson);
        answersAFailure(new VariantCallback(host), ProductVariantRepo.instance::getResultJson);
        answersAFailure(new VisitCallback(host), VisitRepository.INSTANCE::getResultJson);
    }

    /**
     * Generic in T only so that one helper can take callbacks of any response type. The Supplier
     * is read after onResponse returns, so it sees whatever status the callback has just
     * published.
     */
    private static <T> void answersAFailure(Callback<T> callback, Supplier<JSONObject> status) throws Exception {
        // Passes null as the Call, so on this path the callbacks must not use the call they were
        // given. Response.error needs a body, and an empty string gives one with no content.
        callback.onResponse(null, Response.error(500, ResponseBody.create(MediaType.parse("application/json"), "")));
        // org.json's getBoolean throws if the "status" key is missing or is not a boolean, so a
        // missing status also fails the test. The callback's simple class name is the message,
        // which names the callback that failed.
        assertFalse(callback.getClass().getSimpleName(), status.get().getBoolean("status"));
    }
}
