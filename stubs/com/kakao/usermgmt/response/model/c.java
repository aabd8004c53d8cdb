// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.usermgmt.response.model;

import java.util.List;

/**
 * A user's account: a() the age range, b() the birthday, c() the gender (each null when not
 * given); d(), e(), f(), g() whether email, age range, birthday and gender still need the user's
 * agreement.
 */
public class c {
    public enum Gender { MALE, FEMALE, OTHER }

    /** An age range: a() is its text, such as "20~29". */
    public static class AgeRange {
        private final String text;

        public AgeRange(String text) {
            this.text = text;
        }

        public String a() {
            return text;
        }
    }

    private final AgeRange ageRange;
    private final String birthday;
    private final Gender gender;
    private boolean emailNeedsAgreement = true;
    private boolean ageRangeNeedsAgreement = true;
    private boolean birthdayNeedsAgreement = true;
    private boolean genderNeedsAgreement = true;

    public c(AgeRange ageRange, String birthday, Gender gender) {
        this.ageRange = ageRange;
        this.birthday = birthday;
        this.gender = gender;
    }

    public AgeRange a() {
        return ageRange;
    }

    public String b() {
        return birthday;
    }

    public Gender c() {
        return gender;
    }

    public boolean d() {
        return emailNeedsAgreement;
    }

    public boolean e() {
        return ageRangeNeedsAgreement;
    }

    public boolean f() {
        return birthdayNeedsAgreement;
    }

    public boolean g() {
        return genderNeedsAgreement;
    }

    /** The user agrees to the given scopes. */
    public void grant(List<String> scopes) {
        emailNeedsAgreement &= !scopes.contains("account_email");
        ageRangeNeedsAgreement &= !scopes.contains("age_range");
        birthdayNeedsAgreement &= !scopes.contains("birthday");
        genderNeedsAgreement &= !scopes.contains("gender");
    }
}
