/*
 * Callback through which a definition card asks its owner to delete it.
 */
package com.landetia.recommended.italianenglishdictionary.view;

public interface DeleteDefinitionDelegate {
    void delete(DefinitionItemView definitionItemView);
}
