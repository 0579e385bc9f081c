package com.base.sdk.mvp;

/**
 * View interfaces shared by the base screens.
 */
public interface IViewContract {

    /**
     * A list screen that pages its data: it can be told that no page is left and that the list is
     * empty.
     */
    interface IRefreshView extends IBaseView {

        void enableNoMore(boolean enable);

        /**
         * true shows the empty state and false hides it.
         */
        void notDate(boolean isNotData);
    }
}
