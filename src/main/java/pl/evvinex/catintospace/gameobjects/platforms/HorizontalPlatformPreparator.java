/*
 * Adds nothing to StaticPlatformPreparator; all configuring and building is inherited.
 */
package pl.evvinex.catintospace.gameobjects.platforms;

import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;

public class HorizontalPlatformPreparator extends StaticPlatformPreparator {
}
