// Stand-in for MaterialStyledDialogs 2.x: builds a plain material-dialogs MaterialDialog. Not the real library.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {
    private final MaterialDialog dialog;

    private MaterialStyledDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final MaterialDialog.Builder builder;

        public Builder(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.title(title);
            return this;
        }

        public Builder setDescription(String description) {
            builder.content(description);
            return this;
        }

        // A MaterialDialog has no header and no entry animation: the style, header and animation are not used.
        public Builder withDialogAnimation(boolean animate) {
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setHeaderDrawable(int drawableRes) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.cancelable(cancelable);
            return this;
        }

        public Builder setIcon(int iconRes) {
            // The icon goes beside the plain dialog's title here, whereas MaterialStyledDialogs
            // draws it in the coloured header.
            builder.iconRes(iconRes);
            return this;
        }

        public Builder setPositiveText(String text) {
            builder.positiveText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            builder.onPositive(callback);
            return this;
        }

        public MaterialStyledDialog build() {
            return new MaterialStyledDialog(builder.build());
        }
    }
}
