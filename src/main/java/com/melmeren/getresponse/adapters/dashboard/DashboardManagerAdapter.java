/*
 * Lets the user choose and order dashboard cards in one RecyclerView split into two sections:
 * active items, which can be dragged to reorder, and inactive items, which are kept sorted. Every
 * row position is worked out from the two lists. Position 0 is the top header and 1 the active
 * header; then come the active rows, the inactive header and the inactive rows, and an empty
 * section takes one placeholder row. Tapping a row's plus or minus moves the item between the
 * lists and sends matching remove and insert notifications. The context and inflater must be set
 * and init run before use, and attachToRecyclerView must run before any drag begins.
 */
package com.melmeren.getresponse.adapters.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.managers.PermissionManager;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DashboardManagerAdapter extends RecyclerView.Adapter<DashboardManagerAdapter.Holder> {
    /**
     * View types; the three header constants also serve as the fixed stable ids of their headers.
     */
    private static final int VIEW_TYPE_TOP_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_ACTIVE_HEADER = 2;
    private static final int VIEW_TYPE_INACTIVE_HEADER = 3;
    private static final int VIEW_TYPE_EMPTY_VIEW = 4;

    protected Context context;

    PermissionManager permissionManager;

    /**
     * Rows before the first active row are the top header and the active header; HEADERS_COUNT
     * adds the inactive header.
     */
    private static final int PRE_ACTIVE_HEADERS_COUNT = 2;
    private static final int HEADERS_COUNT = PRE_ACTIVE_HEADERS_COUNT + 1;

    protected LayoutInflater inflater;
    Drawable plusDrawable;
    Drawable minusDrawable;

    private List<DashboardManagerItem> activeItems = new ArrayList<>();
    private List<DashboardManagerItem> inactiveItems = new ArrayList<>();

    private ItemTouchHelper touchHelper;
    private RecyclerView recyclerView;

    /**
     * Needs context set first; loads theme-aware plus and minus icons and turns on stable ids,
     * which findViewHolderForItemId needs in order to find a holder.
     */
    protected void init() {
        plusDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.plus_circle, context.getTheme());
        minusDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.minus_circle, context.getTheme());
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The two empty rows get ids 4 and 5 so they stay distinct; real items use their hashCode,
        // which addToActive(String) also uses to find their holder.
        if(isTopHeaderItem(position)) return VIEW_TYPE_TOP_HEADER;
        if(isActiveHeaderItem(position)) return VIEW_TYPE_ACTIVE_HEADER;
        if(isInactiveHeaderItem(position)) return VIEW_TYPE_INACTIVE_HEADER;
        if(isActiveItemPosition(position) && activeItems.size() == 0) return VIEW_TYPE_EMPTY_VIEW;
        if(isInactiveItemPosition(position) && inactiveItems.size() == 0) return VIEW_TYPE_EMPTY_VIEW + 1;

        return getItem(position).hashCode();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_dashboard_manager;

        switch(viewType) {
            case VIEW_TYPE_TOP_HEADER:
                layoutId = R.layout.item_dashboard_manager_top_header;
                break;
            case VIEW_TYPE_ACTIVE_HEADER:
            case VIEW_TYPE_INACTIVE_HEADER:
                layoutId = R.layout.item_dashboard_manager_active_inactive_header;
                break;
            case VIEW_TYPE_EMPTY_VIEW:
                layoutId = R.layout.item_dashboard_manager_empty_view;
                break;
        }

        return new Holder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            // The click handler uses the isActive value captured at bind time; after each move the
            // insert notification rebinds the row at its new place.
            final boolean isActive = isActiveItemPosition(position);
            final DashboardManagerItem item = getItem(position);
            holder.nameView.setText(item.getName());
            holder.addOrRemoveView.setImageDrawable(isActive ? minusDrawable : plusDrawable);
            // Inactive rows hide the drag handle but keep its space.
            holder.dragHolderView.setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
            holder.addOrRemoveView.setOnClickListener(view -> {
                if (isActive) {
                    removeFromActive(holder, item);
                } else {
                    addToActive(holder, item);
                }
            });
            final String desc = item.getDesc(context);
            // Rows without a description collapse the description view.
            holder.descView.setVisibility(desc == null ? View.GONE : View.VISIBLE);
            if(desc != null) {
                holder.descView.setText(item.getDesc(context));
            }

        } else if (getItemViewType(position) == VIEW_TYPE_EMPTY_VIEW) {
            // Both sections share the empty view type, so the position decides which message
            // shows.
            if(isActiveItemPosition(position)) {
                holder.nameView.setText(R.string.no_active_dashboard_items);
            } else {
                holder.nameView.setText(R.string.no_inactive_dashboard_items);
            }
        } else if (getItemViewType(position) == VIEW_TYPE_ACTIVE_HEADER) {
            holder.nameView.setText(R.string.active_cards);
        } else if (getItemViewType(position) == VIEW_TYPE_INACTIVE_HEADER) {
            holder.nameView.setText(R.string.inactive_cards);
        }
    }

    /**
     * Order matters. The active placeholder, if any, is removed while the active list is still
     * empty, and then the item is appended to the active list. If the inactive list becomes empty,
     * its placeholder is inserted after the now larger active section. Example: 2 active and 1
     * inactive; after the move there are 3 active, so the placeholder goes in at 3 + 2 + 1 = 6,
     * just after the inactive header at 5. A null holder means the row is not laid out, so the
     * whole list is reloaded instead.
     */
    private void addToActive(Holder holder, DashboardManagerItem item) {
        checkActiveEmptyView();
        activeItems.add(activeItems.size(), item);
        inactiveItems.remove(item);
        if (inactiveItems.size() == 0) {
            notifyItemInserted(getActiveContainerSize() + PRE_ACTIVE_HEADERS_COUNT + 1);
        }
        if (holder == null) {
            notifyDataSetChanged();
        } else {
            checkReplaceItems(holder, item);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Moves the inactive item with this id to the active list; the first match wins and an unknown
     * id does nothing. recyclerView is set only once the adapter is attached, so call this after
     * that. The loop breaks right after the move because the move removes the item from the list
     * being iterated.
     */
    public void addToActive(String id) {
        for(DashboardManagerItem item : getInactiveItems()) {
            if(item.getId().equals(id)) {
                addToActive((Holder) recyclerView.findViewHolderForItemId(item.hashCode()), item);
                break;
            }
        }
    }

    private void checkReplaceItems(final Holder holder, final DashboardManagerItem item) {
        // Removes at the holder's old position and inserts at the item's new list position, so the
        // lists must already be updated when this runs.
        notifyItemRemoved(holder.getAdapterPosition());
        notifyItemInserted(getItemPosition(item));
    }

    /**
     * Mirror of addToActive. The inactive placeholder is removed while the active section still
     * has its old size, and then the item moves. If the active list is now empty, its placeholder
     * comes back at row 2. The inactive list is re-sorted before the insert position is worked
     * out.
     */
    private void removeFromActive(final Holder holder, final DashboardManagerItem item) {
        checkInactiveEmptyView();
        activeItems.remove(item);
        inactiveItems.add(item);
        if (activeItems.size() == 0) {
            notifyItemInserted(PRE_ACTIVE_HEADERS_COUNT);
        }
        Collections.sort(inactiveItems);
        checkReplaceItems(holder, item);
    }

    private void checkInactiveEmptyView() {
        if (inactiveItems.size() == 0) {
            notifyItemRemoved(getActiveContainerSize() + PRE_ACTIVE_HEADERS_COUNT + 1);
        }
    }

    private void checkActiveEmptyView() {
        if (activeItems.size() == 0) {
            notifyItemRemoved(PRE_ACTIVE_HEADERS_COUNT);
        }
    }

    private int getItemPosition(DashboardManagerItem item) {
        if(activeItems.contains(item)) {
            // For example, the third active item (index 2) sits at row 4.
            return activeItems.indexOf(item) + PRE_ACTIVE_HEADERS_COUNT;
        } else {
            // Inactive index 0 with 3 active items sits at row 3 + 3 = 6.
            return inactiveItems.indexOf(item) + getActiveContainerSize() + HEADERS_COUNT;
        }
    }

    /**
     * Inverse of getItemPosition; callers pass only item rows, not headers or placeholders.
     */
    private int getItemListPosition(final int position) {
        if(isActiveItemPosition(position)) {
            return position - PRE_ACTIVE_HEADERS_COUNT;
        } else {
            return position - getActiveContainerSize() - HEADERS_COUNT;
        }
    }

    // An empty list still occupies one row for its empty view
    private int getActiveContainerSize() {
        return Math.max(1, activeItems.size());
    }

    private List<DashboardManagerItem> getItemList(final int position) {
        if(isActiveItemPosition(position)) {
            return activeItems;
        } else {
            return inactiveItems;
        }
    }

    private DashboardManagerItem getItem(final int position) {
        return getItemList(position).get(getItemListPosition(position));
    }

    private boolean isActiveHeaderItem(final int position) {
        // The active header is always row 1, because the top header is the only row before it.
        return position == 1;
    }

    private boolean isInactiveHeaderItem(final int position) {
        // With 3 active items this is row 5; with none it is row 3, after the active placeholder
        // at 2.
        return position == PRE_ACTIVE_HEADERS_COUNT + getActiveContainerSize();
    }

    private boolean isTopHeaderItem(final int position) {
        return position == 0;
    }

    private boolean isHeaderItem(final int position) {
        return isTopHeaderItem(position) || isActiveInactiveHeaderItem(position);
    }

    private boolean isActiveInactiveHeaderItem(final int position) {
        return isActiveHeaderItem(position) || isInactiveHeaderItem(position);
    }

    private boolean isActiveItemPosition(final int position) {
        // Compares against the real active count, so with no active items only row 2, the
        // placeholder, qualifies.
        return !isHeaderItem(position) && position <= PRE_ACTIVE_HEADERS_COUNT + activeItems.size();
    }

    private boolean isInactiveItemPosition(final int position) {
        return !isHeaderItem(position) && position > PRE_ACTIVE_HEADERS_COUNT + getActiveContainerSize();
    }

    @Override
    public int getItemViewType(int position) {
        if(isTopHeaderItem(position)) return VIEW_TYPE_TOP_HEADER;
        if(isActiveHeaderItem(position)) return VIEW_TYPE_ACTIVE_HEADER;
        if(isInactiveHeaderItem(position)) return VIEW_TYPE_INACTIVE_HEADER;
        if(isActiveItemPosition(position) && activeItems.size() == 0) return VIEW_TYPE_EMPTY_VIEW;
        if(isInactiveItemPosition(position) && inactiveItems.size() == 0) return VIEW_TYPE_EMPTY_VIEW;

        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One row per item in each list, at least one per section, plus three headers: 3 active
        // and 0 inactive give 3 + 1 + 3 = 7.
        return getActiveContainerSize() + Math.max(1, inactiveItems.size()) + HEADERS_COUNT;
    }

    /**
     * Only moves within the active section are accepted; returning false keeps a drag from
     * crossing into the headers or the inactive rows. The list is updated before notifyItemMoved
     * so the rows and the data stay in step.
     */
    private boolean onItemMove(final int fromPosition, final int toPosition) {
        if (isActiveItemPosition(fromPosition) && isActiveItemPosition(toPosition)) {

            final int from = getItemListPosition(fromPosition);
            final int to = getItemListPosition(toPosition);

            if (from != to && from >= 0 && to >= 0) {
                final DashboardManagerItem itemMoved = activeItems.remove(from);
				// The target index is clamped to the size of the list after the removal.
				activeItems.add(Math.min(to, activeItems.size()), itemMoved);
				notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        }
        return false;
    }

    /**
     * Must run before any drag handle is touched, because the holders start drags through
     * touchHelper.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Set by clearView so that the next onChildDraw call, which resets it, does not raise
            // the elevation again.
            boolean viewBeingCleared = false;

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder dstViewHolder) {
                return onItemMove(srcViewHolder.getAdapterPosition(), dstViewHolder.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                    RecyclerView.ViewHolder viewHolder, float dX, float dY,
                    int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                if(viewBeingCleared) {
                    viewBeingCleared = false;
                } else {
                    // Raises the dragged row with a shadow while it moves.
                    ViewCompat.setElevation(viewHolder.itemView, context.getResources().getDimension(R.dimen.dashboard_item_shadow));
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if(!viewBeingCleared) {
                    ViewCompat.setElevation(viewHolder.itemView, 0);
                    viewBeingCleared = true;
                }
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only item rows can be dragged, up or down, and swiping is off; onItemMove
                // further limits drops to the active section.
                if (viewHolder.getItemViewType() == VIEW_TYPE_ITEM){
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }else{
                    return 0;
                }
            }
        });

        touchHelper.attachToRecyclerView(recyclerView);


    }

    /**
     * The lists are held, not copied, and inactiveItems is sorted in place by its natural order,
     * so the caller's list is reordered.
     */
    public void setItems(List<DashboardManagerItem> activeItems, List<DashboardManagerItem> inactiveItems) {
        this.activeItems = activeItems;
        this.inactiveItems = inactiveItems;
        Collections.sort(inactiveItems);
        notifyDataSetChanged();
    }

    public List<DashboardManagerItem> getActiveItems() {
        return activeItems;
    }

    public List<DashboardManagerItem> getInactiveItems() {
        return inactiveItems;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView descView;
        ImageView addOrRemoveView;
        View dragHolderView;

        public Holder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name_view);
            descView = (TextView) view.findViewById(R.id.desc_view);
            addOrRemoveView = (ImageView) view.findViewById(R.id.add_or_remove);
            dragHolderView = view.findViewById(R.id.drag_holder);

            // Headers and empty rows have no drag handle, so findViewById leaves this field null
            // for them.
            if (dragHolderView != null) {
                dragHolderView.setOnTouchListener((v, event) -> {
                    // Dragging starts on the first touch of the handle, without waiting for a long
                    // press.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(Holder.this);
                        return true;
                    }
                    return false;
                });
            }
        }
    }


}
