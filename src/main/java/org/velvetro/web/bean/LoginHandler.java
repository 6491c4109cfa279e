/*
 * Holds one session's login state for a JSF application. login() passes the username and password
 * from the injected LoginBean to the servlet container. On success it records the login flag, the
 * login time and a User, and returns the navigation outcome "success" or "failure". logout()
 * clears that state, logs out of the container and ends the HTTP session. It also runs when the
 * container destroys the bean.
 */
package org.velvetro.web.bean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PreDestroy;
import javax.enterprise.context.SessionScoped;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

@SessionScoped
@Named
public class LoginHandler implements Serializable {

    /**
     * Being static, the logger is not serialized with the session bean.
     */
    private static final Logger logger = Logger.getLogger(LoginHandler.class.getName());
    @Inject
    private LoginBean credentials;
    private boolean loggedIn;
    /**
     * Stays null until the first successful login.
     */
    private Calendar timestampLoggedIn;
    private User user;

    public LoginHandler() {
        loggedIn = false;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public Calendar getTimestampLoggedIn() {
        return timestampLoggedIn;
    }

    public User getUser() {
        return user;
    }

    public String login() {
        String outcome = "failure";

        // With no username, the container is never asked and "failure" comes back without a
        // message.
        if (credentials.getUsername() != null) {
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            try {
                request.login(credentials.getUsername(), credentials.getPassword());
                doLogin(credentials.getUsername());
                outcome = "success";
            } catch (ServletException x) {
                FacesContext.getCurrentInstance().addMessage(null,
                        new FacesMessage(FacesMessage.SEVERITY_ERROR, "Login failed", "Login failed"));
            }
        }

        return outcome;
    }

    /**
     * Runs only after request.login has returned normally.
     */
    private void doLogin(String username) {
        logger.log(Level.INFO, "User logged in: ''{0}''", username);
        loggedIn = true;
        timestampLoggedIn = Calendar.getInstance();
        user = new User(username);
    }

    public String logout() {
        // The flag is cleared before the container calls, so it is false even if they throw.
        loggedIn = false;

        try {
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            request.logout();
            request.getSession(false).invalidate();
        } catch (Exception x) {
            logger.log(Level.SEVERE, "Exception during logout(): " + x.getMessage(), x);
        }

        // The username is read from the credentials bean after the session has been invalidated.
        logger.info("logging out user '" + credentials.getUsername() + "'");


        return "success";
    }

    @PreDestroy
    public void destroySession() {
        logout();
    }
}
