package unnamed;

import android.annotation.TargetApi;

@TargetApi(14)
class ChainedItemList extends ItemBuilder {

	public ChainedItemList() {
		setMode(1);
		add(new NumberedItem(2)).add(new PlainItem()).add(new NumberedItem(1));
	}

}
