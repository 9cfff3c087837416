// Stand-in for UMeng's game analytics agent (not in the tree): the calls the app makes, sending nothing.
package com.umeng.analytics.game;

import android.content.Context;

/**
 * init keeps no context here, so pay, buy, bonus and level calls act the same whether or not init
 * ran.
 */
public class UMGameAgent {
    public static void init(Context context) {
    }

    public static void pay(double money, double coin, int source) {
    }

    public static void pay(double money, String item, int number, double price, int source) {
    }

    public static void buy(String item, int number, double price) {
    }

    public static void use(String item, int number, double price) {
    }

    public static void bonus(double coin, int trigger) {
    }

    public static void bonus(String item, int number, double price, int trigger) {
    }

    public static void startLevel(String level) {
    }

    public static void finishLevel(String level) {
    }

    public static void failLevel(String level) {
    }

    public static void setPlayerLevel(int level) {
    }
}
