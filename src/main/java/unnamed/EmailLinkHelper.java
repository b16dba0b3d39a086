/*
 * Builds an email-link sign-in credential, but only after the link has passed the format check.
 */
package unnamed;

public abstract class EmailLinkHelper {
   public static EmailLinkCredential fromEmailLink(String email, String link) {
      if(EmailLinkCredential.isEmailLink(link)) {
         return new EmailLinkCredential(false, email, null, link, null);
      } else {
         // An invalid link gets no credential: the failure goes through Checks2.fail, and null is
         // returned if that call returns.
         Checks2.fail("Given link is not a valid email link. Please use FirebaseAuth#isSignInWithEmailLink(String) to determine this before calling this function");
         return null;
      }
   }
}
