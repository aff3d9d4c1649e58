package me.ixvatec.guilds.libs.utils.bukkit.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import me.ixvatec.guilds.bukkit.commands.GuildCommandServerTest;

/**
 * The command framework's rules as the registered commands run them: sub-command lookup, argument
 * parsing, and the permission, executor, usage and invalid-argument rejections.
 */
class CommandRulesTest extends GuildCommandServerTest {

    @Test
    void parsingAndRejections() {
        startWithGuild();
        // Sub-commands ignore case, the alias reaches the same command, an unknown one runs the bare command.
        expect("Steve", "Steve /g INFO", "Members: 3/125");
        expect("Steve", "Steve /guild nonsense", "Guild Commands:");
        // Extra words past the parameters are ignored; @Text and String[] take the rest as typed.
        expect("Steve", "Steve /guild info extra words", "Members: 3/125");
        expect("Alex", "Steve /gc hello  there", "Guild > Steve [Guild Master]: hello  there");
        expect("Bob", "Steve /guild kick Bob rude and loud", "Bob was kicked from the guild by Steve for rude and loud!");

        // Missing arguments: the language file's .use text (one line or a list), or the method's @CommandUsage.
        expect("Steve", "Steve /gc", "Use: /guild chat <message>");
        List<String> settings = expect("Steve", "Steve /guild settings", "Settings:", "Invalid usage! /guild settings <setting> <value>");
        assertEquals(9, settings.size());
        run("op Alex");
        expect("Alex", "Alex /guildadmin info", "/guildadmin info <guild>");

        // An argument its type rejects, a @CommandPermission the sender lacks, an executor the sender isn't.
        expect("Alex", "Alex /guildadmin setxp Alpha many", "Use /guild help for more information.");
        expect("Bob", "Bob /guildadmin info Alpha", "You do not have the required permission");
        expect("Bob", "Bob /guildadmin", "You do not have the required permission");
        expect("console", "/guild info", "Only players can execute this command!");
        expect("console", "/guildadmin menu", "Only players can execute this command!");
        expect("console", "/guild help", "/guild accept - Accepts a guild invitation");
    }
}
