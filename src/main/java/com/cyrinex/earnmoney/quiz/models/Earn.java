/*
 * Holds one referred friend's record as mutable fields filled through setters. Only the name and
 * the lifetime earnings can be read back; email, coins and uid have setters alone.
 */
package com.cyrinex.earnmoney.quiz.models;

/**
 * One friend who joined with the user's referral code, as list_ReferredFriends.php returns it.
 */
public class Earn {
    public String name;
    public String email;
    public int coins;
    public String uid;
    public int lifeTimeEarning;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getLifeTimeEarning() {
        return lifeTimeEarning;
    }

    public void setLifeTimeEarning(int lifeTimeEarning) {
        this.lifeTimeEarning = lifeTimeEarning;
    }
}
