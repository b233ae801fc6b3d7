/*
 * Sends real OkGo requests through JsonCallback subclasses to the test server, then checks which
 * callbacks fire, in what order, and what toast or screen follows. Each test sends one or two
 * requests with a Probe and waits with idleUntil until "finish" appears in the shared calls list.
 * It then compares that list with the expected sequence. JUnit makes a new instance for each test,
 * so the list starts empty every time. Login headers set through HttpSetup carry over to later
 * requests until they are cleared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.galmerio.android.ConfigResult;
import com.galmerio.android.MainActivity;
import com.galmerio.android.login.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerTest;

/** The JSON envelope rules of JsonCallback against the stand-in server, and the login headers. */
public class NetworkRulesTest extends ServerTest {

    /**
     * The Robolectric application, handed to every callback and used to read the stored token.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the callbacks were called with, in order. */
    private final List<String> calls = new ArrayList<>();

    /** Records every outcome; onFail and onError keep their default handling. */
    private class Probe<T> extends JsonCallback<CommonResponse<T>> {
        Probe(Class<T> dataType) {
            // Builds the runtime type CommonResponse<dataType> so JsonCallback can parse the body
            // into the generic envelope; the erased T alone would not carry the data type.
            super(app, TypeToken.getParameterized(CommonResponse.class, dataType).getType());
        }

        @Override
        public void onSuccess(Response<CommonResponse<T>> response) {
            // Only the envelope code is recorded, so a zero code appears as "success 0" in the
            // expected lists.
            calls.add("success " + response.body().code);
        }

        @Override
        public void onFail(int code, String error) {
            calls.add("fail " + code + " " + error);
            // Calling super keeps the default reaction, such as the message toast that the tests
            // check.
            super.onFail(code, error);
        }

        @Override
        public void onError(Response<CommonResponse<T>> response) {
            calls.add("error");
            super.onError(response);
        }

        @Override
        public void onFinish() {
            // Recorded last, and it is the entry every test waits for.
            calls.add("finish");
        }
    }

    @Test
    public void codeZeroGoesToOnSuccessWithTheData() {
        List<ConfigResult> got = new ArrayList<>();
        OkGo.<CommonResponse<ConfigResult>>get(AppConfig.sAppName + "/app/getConfigInfo")
                .execute(new Probe<ConfigResult>(ConfigResult.class) {
                    @Override
                    public void onSuccess(Response<CommonResponse<ConfigResult>> response) {
                        super.onSuccess(response);
                        got.add(response.body().data);
                    }
                });
        idleUntil(() -> calls.contains("finish"));
        // Code zero gives exactly one success and then finish, with no error entry.
        assertEquals(List.of("success 0", "finish"), calls);
        // The config arrives as a JSON text field; the check looks for one key and value inside
        // that text.
        assertTrue(got.get(0).getConfigInfo().contains("\"serviceNumber\":\"4001234567\""));
    }

    @Test
    public void otherCodeGoesToOnFailWhichShowsTheMessage() {
        // A wrong password, RSA-encrypted with the server's key, makes the server answer with code
        // 1 and a message.
        OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/system/login")
                .params("phone", "13800000001")
                .params("password", server.rsa().encryptToBase64("wrong1"))
                .execute(new Probe<Void>(Void.class));
        idleUntil(() -> calls.contains("finish"));
        // A non-zero code goes through onError first, then through onFail with the code and
        // message, then finish.
        assertEquals(List.of("error", "fail 1 密码错误", "finish"), calls);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenErrorForgetsTheSessionAndOpensLoginActivity() {
        storeLogin("13800000001");
        String token = UserInfo.findToken(app);
        HttpSetup.setLoginHeaders(token, "1");
        // Logging the token out on the server leaves the client sending a token that the server
        // rejects.
        server.logout(token);
        // MainActivity is started first so that the login screen can be launched from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.findViewById(com.galmerio.android.R.id.dock_container) != null);

        OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/app/checkToken").execute(new Probe<Void>(Void.class));
        idleUntil(() -> calls.contains("finish"));
        // A token error passes through onError but not onFail; the default handling drops the
        // stored token and opens LoginActivity with its login fragment.
        assertEquals(List.of("error", "finish"), calls);
        assertNull(UserInfo.findToken(app));
        LoginActivity login = next(main, LoginActivity.class);
        assertTrue(login.getFragmentManager().findFragmentByTag("login") instanceof LoginFragment);
    }

    @Test
    public void transportErrorGoesToOnErrorWhichShowsNetworkError() {
        // Nothing listens on port 1 of the loopback address, so the request fails at transport
        // level before any envelope is parsed.
        OkGo.<CommonResponse<Void>>get("http://127.0.0.1:1/api/app/getConfigInfo").execute(new Probe<Void>(Void.class));
        idleUntil(() -> calls.contains("finish"));
        assertEquals(List.of("error", "finish"), calls);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginHeadersReachTheServerUntilCleared() {
        String token = server.login(server.store().byId("users", 2));
        // The headers carry a fresh token for user 2, so the first check succeeds.
        HttpSetup.setLoginHeaders(token, "2");
        OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/app/checkToken").execute(new Probe<Void>(Void.class) {
            @Override
            public boolean onTokenError() {
                return true;
            }
        });
        idleUntil(() -> calls.contains("finish"));

        // With the headers cleared, the same request becomes a token error; only the second
        // override records it, which shows that the clearing caused it.
        HttpSetup.clearLoginHeaders();
        OkGo.<CommonResponse<Void>>post(AppConfig.sAppName + "/app/checkToken").execute(new Probe<Void>(Void.class) {
            @Override
            public boolean onTokenError() {
                calls.add("token error");
                return true;
            }
        });
        // Five entries means both requests have finished.
        idleUntil(() -> calls.size() == 5);
        assertEquals(List.of("success 0", "finish", "error", "token error", "finish"), calls);
    }
}
