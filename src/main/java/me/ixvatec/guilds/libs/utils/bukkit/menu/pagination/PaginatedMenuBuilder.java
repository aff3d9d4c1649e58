package me.ixvatec.guilds.libs.utils.bukkit.menu.pagination;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.MenuBuilder;

import org.bukkit.entity.Player;

/**
 * A menu whose page items are spread over the paginated slots, page by page. Global items show on
 * every page; the next/previous items show only when there is such a page (left click: one page,
 * right click: last/first page).
 */
public abstract class PaginatedMenuBuilder extends MenuBuilder {

    private int page = 1;
    private int pages = 1;

    public PaginatedMenuBuilder(Player player, int rows) {
        super(player, rows);
    }

    /**
     * Slots that hold the page items, in order; a repeated slot is used once.
     */
    public abstract List<Integer> getPaginatedSlots();

    /**
     * Every page item, split into pages of getPaginatedSlots().size().
     */
    public abstract List<ItemBuilder> getAllPageItems();

    public abstract String getPaginationTitle();

    /**
     * Items shown on every page at their own slots.
     */
    public abstract List<ItemBuilder> getGlobalItems();

    public abstract ItemBuilder getNextPageItem();

    public abstract ItemBuilder getPreviousPageItem();

    /**
     * The page shown, from 1.
     */
    public int getPage() {
        return page;
    }

    /**
     * The number of pages at the last build, at least 1.
     */
    public int getPages() {
        return pages;
    }

    @Override
    public String getTitle() {
        return getPaginationTitle();
    }

    @Override
    public List<ItemBuilder> getItems() {
        // A slot listed twice holds one item, so each slot counts once.
        List<Integer> slots = getPaginatedSlots().stream().distinct().toList();
        List<ItemBuilder> pageItems = getAllPageItems();
        int perPage = slots.size();

        pages = perPage == 0 ? 1 : Math.max(1, (pageItems.size() + perPage - 1) / perPage);
        page = Math.min(page, pages);

        List<ItemBuilder> items = new ArrayList<>();
        int first = (page - 1) * perPage;
        for (int i = 0; i < perPage && first + i < pageItems.size(); i++) {
            items.add(pageItems.get(first + i).slot(slots.get(i)));
        }

        items.addAll(getGlobalItems());

        // The page buttons come last so they win over any item sharing their slot.
        if (page < pages) {
            items.add(getNextPageItem().event(event -> {
                page = event.isRightClick() ? pages : page + 1;
                update();
                return true;
            }));
        }
        if (page > 1) {
            items.add(getPreviousPageItem().event(event -> {
                page = event.isRightClick() ? 1 : page - 1;
                update();
                return true;
            }));
        }
        return items;
    }
}
