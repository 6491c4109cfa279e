/*
 * Runs LoginHandler against Mockito mocks of the JSF context, servlet request and credentials
 * bean. setUp routes the static FacesContext lookup to the mock context and its request, and fixes
 * the credentials; tearDown must close that static mock. One test covers accepted login,
 * serialization and logout, the other refused login and a failing logout.
 */
package org.velvetro.web.bean;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import javax.faces.context.FacesContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.junit.*;
import org.mockito.*;

public class LoginHandlerTest {

    /**
     * Deep stubs let setUp stub the chained getExternalContext().getRequest() call in one line.
     */
    @Mock(answer = Answers.RETURNS_DEEP_STUBS)
    private FacesContext faces;
    @Mock(answer = Answers.RETURNS_DEEP_STUBS)
    private HttpServletRequest request;
    @Mock(serializable = true)
    private LoginBean credentials;
    @InjectMocks
    private LoginHandler handler;
    private MockedStatic<FacesContext> current;

    @Before
    public void setUp() {
        MockitoAnnotations.openMocks(this);
        // The static mock stays bound to this thread until closed in tearDown.
        current = mockStatic(FacesContext.class);
        current.when(FacesContext::getCurrentInstance).thenReturn(faces);
        when(faces.getExternalContext().getRequest()).thenReturn(request);
        when(credentials.getUsername()).thenReturn("alice");
        when(credentials.getPassword()).thenReturn("secret");
    }

    @After
    public void tearDown() {
        current.close();
    }

    @Test
    public void loginAcceptedThenLogout() throws Exception {
        assertEquals("success", handler.login());
        assertTrue(handler.isLoggedIn());
        assertEquals("alice", handler.getUser().getName());
        assertNotNull(handler.getTimestampLoggedIn());
        // Throws if the logged-in handler holds anything that cannot be serialized.
        new java.io.ObjectOutputStream(java.io.OutputStream.nullOutputStream()).writeObject(handler);

        assertEquals("success", handler.logout());
        verify(request.getSession(false)).invalidate();
        assertFalse(handler.isLoggedIn());
    }

    @Test
    public void loginRefusedThenSessionEnds() throws Exception {
        doThrow(new ServletException()).when(request).login("alice", "secret");
        assertEquals("failure", handler.login());
        verify(faces).addMessage(isNull(), any());
        assertFalse(handler.isLoggedIn());

        doThrow(new ServletException()).when(request).logout();
        handler.destroySession();
        verify(request).logout();
    }
}
