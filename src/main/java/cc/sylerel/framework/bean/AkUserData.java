/*
 * An immutable pair of platform uid and passport, fixed when it is built; AkSDKConfig keeps the
 * current one.
 */
package cc.sylerel.framework.bean;

/**
 * The signed-in platform user.
 */
public class AkUserData {
    private final String uid;
    private final String passport;

    public AkUserData(String uid, String passport) {
        this.uid = uid;
        this.passport = passport;
    }

    public String getUid() {
        return uid;
    }

    public String getPassport() {
        return passport;
    }
}
