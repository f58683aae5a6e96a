package com.teldarel.iconchanger.thems.go.choose;

public final class IconSelectPopup extends PackShow {
    public final PackIconSelectActivity activity;

    @Override
    public void J() {
        PackIconSelectActivity.playerOf(this.activity).stop();
        super.J();
    }

    public IconSelectPopup(PackIconSelectActivity activity) {
        super(activity, false, 2, null);
        this.activity = activity;
    }
}
