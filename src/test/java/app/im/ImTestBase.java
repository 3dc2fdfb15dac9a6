/*
 * Gives each test a new ImTestSupport in the im field and closes it afterwards, so no login or
 * server state carries over to the next test.
 */
package app.im;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the IM tests: each test gets a fresh ImTestSupport (the IM server stand-in, the app
 * pointed at it) and logs out of it and stops the server after the test.
 */
public abstract class ImTestBase {
    protected ImTestSupport im;

    @Before
    public void openIm() throws Exception {
        im = new ImTestSupport();
    }

    @After
    public void closeIm() throws Exception {
        im.close();
    }
}
