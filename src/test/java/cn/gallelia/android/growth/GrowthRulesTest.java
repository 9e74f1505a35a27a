/*
 * Checks the poster and goods repositories against a local backend. The app's API host is
 * redirected to that backend through system properties set before any test runs. The port comes
 * from an existing api_host property when there is one, otherwise from a fixed default. Each test
 * re-initialises the API client and signs in as user 1, then reads blocking results and compares
 * list contents and paging.
 */
package cn.gallelia.android.growth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.BindException;
import java.util.List;

import app.net.ApiClient;
import backend.Backend;
import cn.gallelia.android.mall.model.MallRepo;
import cn.gallelia.android.model.bean.Goods;
import cn.gallelia.android.model.bean.Poster;
import cn.gallelia.android.user.model.UserGrowthRepo;
import cn.gallelia.framework.model.DataList;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.Api.BaseResultEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Growth and mall jobs through the app's own repositories against the backend stand-in: the poster
 * lists (nested envelope, one list per endpoint) and the goods pages from the mall host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GrowthRulesTest.App.class)
public class GrowthRulesTest {
    /** The app's framework application without the rest of the start (BwApplication is not in the build yet). */
    public static class App extends FrameworkApplication {
    }

    /**
     * The default port, used when api_host is unset or its port is already taken.
     */
    private static final int PORT = 8797;
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        String host = System.getProperty("api_host");
        // The port is whatever follows the last colon of api_host, e.g. a value ending in ":9000"
        // gives 9000.
        int port = host == null ? PORT : Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
        try {
            backend = Backend.start(port);
        } catch (BindException taken) {
            port = PORT;
            backend = Backend.start(port);
        }
        // The properties are set after the server is bound, so the client initialised in signIn
        // points at the port actually in use.
        System.setProperty("api_type", "4");
        System.setProperty("api_host", "http://127.0.0.1:" + port);
    }

    @Before
    public void signIn() {
        // Re-initialised for each test because each test gets a new application.
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), false);
        ApiClient.getInstance().updateAuthToken(backend.login("1"));
    }

    @Test
    public void posterListsComeInsideTheirEnvelopeFromEachEndpoint() {
        // The boolean selects the plus endpoint. Each answer wraps its list in two result
        // envelopes, hence the two getData calls.
        BaseResultEntity<BaseResultEntity<DataList<Poster>>> normal = UserGrowthRepo.Companion.getInstance().getPosters(1, false).blockingFirst();
        BaseResultEntity<BaseResultEntity<DataList<Poster>>> plus = UserGrowthRepo.Companion.getInstance().getPosters(1, true).blockingFirst();
        List<Poster> normalItems = normal.getData().getData().getItems();
        List<Poster> plusItems = plus.getData().getData().getItems();
        assertFalse(normalItems.isEmpty());
        assertFalse(plusItems.isEmpty());
        // Different first ids show that the two endpoints answer different lists.
        assertTrue(normalItems.get(0).getId() != plusItems.get(0).getId());
    }

    /** Asked for plus, the list is the plus one (the seed's only plus poster is 21). */
    @Test
    public void plusPostersComeFromThePlusList() {
        List<Poster> plus = UserGrowthRepo.Companion.getInstance().getPosters(1, true).blockingFirst().getData().getData().getItems();
        assertEquals(21, plus.get(0).getId());
    }

    @Test
    public void goodsArePagedByTheMallHost() {
        // Page 1 is expected to hold both goods and report one page in total, while page 2 comes
        // back as an empty list rather than an error.
        BaseResultEntity<DataList<Goods>> first = MallRepo.Companion.getInstance().fetchGoods(1).blockingFirst();
        assertTrue(first.isSuccess());
        assertEquals(2, first.getData().getItems().size());
        assertEquals(1, first.getData().getTotalPage());
        assertTrue(MallRepo.Companion.getInstance().fetchGoods(2).blockingFirst().getData().getItems().isEmpty());
    }
}
