/*
 * The parsed top-up list: each DataBean is one module with its id, currency, partner and a list of
 * items pairing game money with a price. The fields carry only getters and match the answer's
 * keys.
 */
package cc.sylerel.framework.bluepay.model;

import java.util.List;

/**
 * The platform's top-up list: one DataBean for each BluePay module (AkBluePayConfig).
 */
public class MoneyBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Left at 0 and the lists left null when the answer lacks them.
         */
        private int id;
        /**
         * Appended directly after each item's price in the SMS grid.
         */
        private String currency;
        private String partner;
        private List<ListBean> list;

        public int getId() {
            return id;
        }

        public String getCurrency() {
            return currency;
        }

        public String getPartner() {
            return partner;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * A String, shown with an "x" in front.
             */
            private String game_money;
            /**
             * A whole number; the price is formatted with no decimals.
             */
            private int money;

            public String getGame_money() {
                return game_money;
            }

            public int getMoney() {
                return money;
            }
        }
    }
}
