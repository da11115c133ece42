package com.elrilia.nextlauncher.workspace;

import com.elrilia.util2.Placeholder;

/**
 * Wraps a Workspace so it can travel as a Placeholder.
 */
class WorkspaceRef implements Placeholder {
    final Workspace workspace;
    /**
     * Contructor
     * 
     * @param workspace workspace to use
     */
    WorkspaceRef(Workspace workspace) {
        this.workspace = workspace;
    }
}
