// Stand-in for MaterialStyledDialogs 2.x: the dialog's look. Not the real library.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_ICON
}
