package com.teldarel.iconchanger.thems.go.choose;

public final class IconSelectPopup extends PackShow {
    public final PackIconSelectActivity activity;

    @Override
    public void onDismiss() {
        PackIconSelectActivity.playerOf(this.activity).stop();
        super.onDismiss();
    }

    public IconSelectPopup(PackIconSelectActivity activity) {
        super(activity, false, 2, null);
        this.activity = activity;
    }
}
