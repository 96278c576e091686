// Stand-in for the host: the source of saved structure templates; no template is loaded here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
