// Stand-in for an outside library's obfuscated dialog class and its builder (a_2) and button
// listener (b). It builds and shows a real AlertDialog with the message, icon and two coloured
// buttons; a button runs its listener, which closes the dialog with b(). It draws no header, so
// the header colour is not used.
package com.github.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

public class a {

    public interface b {
        void a(a dialog);
    }

    private final AlertDialog dialog;

    private a(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes the dialog.
     */
    public void b() {
        dialog.dismiss();
    }

    public static class a_2 {

        private final Activity activity;
        private final AlertDialog.Builder builder;
        private int firstButtonColor;
        private int buttonTextColorRes;
        private int secondButtonColorRes;
        private int firstText;
        private int secondText;
        private b firstListener;
        private b secondListener;

        public a_2(Activity activity) {
            this.activity = activity;
            this.builder = new AlertDialog.Builder(activity);
        }

        public a_2 a(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public a_2 a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public a_2 a(int iconRes) {
            builder.setIcon(iconRes);
            return this;
        }

        public a_2 b(int headerColorRes) {
            return this;
        }

        public a_2 c(int firstButtonColor) {
            this.firstButtonColor = firstButtonColor;
            return this;
        }

        public a_2 d(int buttonTextColorRes) {
            this.buttonTextColorRes = buttonTextColorRes;
            return this;
        }

        public a_2 e(int firstTextRes) {
            this.firstText = firstTextRes;
            return this;
        }

        public a_2 f(int secondButtonColorRes) {
            this.secondButtonColorRes = secondButtonColorRes;
            return this;
        }

        public a_2 g(int secondTextRes) {
            this.secondText = secondTextRes;
            return this;
        }

        public a_2 a(b listener) {
            this.firstListener = listener;
            return this;
        }

        public a_2 b(b listener) {
            this.secondListener = listener;
            return this;
        }

        /**
         * Builds and shows the dialog. The first button is the negative one, the second the
         * positive one.
         */
        public a b() {
            builder.setNegativeButton(firstText, null);
            builder.setPositiveButton(secondText, null);
            final AlertDialog alertDialog = builder.create();
            final a shown = new a(alertDialog);
            alertDialog.show();
            style(alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE), firstButtonColor, firstListener, shown);
            style(alertDialog.getButton(AlertDialog.BUTTON_POSITIVE),
                    secondButtonColorRes != 0 ? ContextCompat.getColor(activity, secondButtonColorRes) : 0,
                    secondListener, shown);
            return shown;
        }

        private void style(Button button, int color, final b listener, final a shown) {
            if (color != 0) {
                button.setBackgroundColor(color);
            }
            if (buttonTextColorRes != 0) {
                button.setTextColor(ContextCompat.getColor(activity, buttonTextColorRes));
            }
            button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (listener != null) {
                        listener.a(shown);
                    } else {
                        shown.b();
                    }
                }
            });
        }
    }
}
