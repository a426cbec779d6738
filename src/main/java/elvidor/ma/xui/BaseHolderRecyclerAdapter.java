/*
 * Fixes the view holder type of BaseRecyclerViewAdapter to CommonViewHolder and passes context and
 * layout id to it unchanged.
 */
package elvidor.ma.xui;

import android.content.Context;

public abstract class BaseHolderRecyclerAdapter<T> extends BaseRecyclerViewAdapter<T, CommonViewHolder> {


    public BaseHolderRecyclerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }


}
