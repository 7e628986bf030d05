/*
 * Shows a whole page of banner items in one view: the adapter always reports a single item and
 * inflates the given layout into a BannerViewHolder. Binding is handed to a BannerItemListener,
 * along with the page's item list and the index the caller passed in. onBindViewHolder casts the
 * holder and goes through bindItem. bindItem skips the callback when the listener or the list is
 * null.
 */
package banner.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.media.ApplicationHolder;
import app.media.AppLog;

public class BannerAdapter2 extends RecyclerView.Adapter{

    private int layoutRes;
    private ArrayList items;
    private Activity activity;
    private int index;
    private BannerItemListener listener;

    public BannerAdapter2(Activity activity,
                          int layoutRes,
                          ArrayList list,
                          int index,
                          BannerItemListener listener){
        this.activity=activity;
        this.layoutRes=layoutRes;
        this.items=list;
        this.index=index;
        this.listener=listener;
        // Requires a non-null list, because size() is called on it here.
        AppLog.logPrint("BannerFragment_size:"+list.size());
    }

    // 回调并绑定数据
    public void bindItem(BannerViewHolder itemHolder,int pagePosition){


        if(listener==null){
            return;
        }
        if(items==null){
            return;
        }
        listener.onItemBind(itemHolder,pagePosition,index,items);

    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent,int position){
        // Inflates with the application context from ApplicationHolder rather than the stored
        // activity. attachToRoot is false because RecyclerView adds the view itself; parent only
        // supplies layout parameters.
        Context context= ApplicationHolder.Companion.getContextProperty();
        View view= LayoutInflater.from(context).inflate(layoutRes,parent,false);

        BannerViewHolder viewHolder=new BannerViewHolder(view);
        return viewHolder;
    }


    @Override
    public int getItemCount(){
        AppLog.logPrint("BannerFragment_getItemCount");
        // A fixed count of one means onBindViewHolder runs only for position 0. So the
        // pagePosition given to the listener is always 0, and the listener binds the entire items
        // list into that one view.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
        BannerViewHolder viewHolder=(BannerViewHolder)holder;
        bindItem(viewHolder,position);
    }

    /**
     * 公共的复用的ViewHolder
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder{
        private View rootView;

        public BannerViewHolder(View view){
            super(view);
            this.rootView=view;
        }

        /**
         * Looks up a child of the inflated root by id; the result is null when the layout has no
         * view with that id.
         */
        public View getView(int id){
            return rootView.findViewById(id);
        }

    }

}
